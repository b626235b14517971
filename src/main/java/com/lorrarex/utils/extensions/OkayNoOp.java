package com.lorrarex.utils.extensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Default click handler of a positive button; does nothing.
final class OkayNoOp implements Function0<Unit> {
    /**
     * Stateless, so the single INSTANCE is shared by every dialog.
     */
    public static final OkayNoOp INSTANCE = new OkayNoOp();

    OkayNoOp() {}

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
