package com.lorrarex.utils.extensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Default click handler of a negative button; does nothing.
final class CancelNoOp implements Function0<Unit> {
    /**
     * Stateless, so the single INSTANCE is shared by every dialog.
     */
    public static final CancelNoOp INSTANCE = new CancelNoOp();

    CancelNoOp() {}

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
