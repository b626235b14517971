package com.mikepenz.iconics.m;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

public final class e_2 {
    private e_2() {
    }

    static {
        new e_2();
    }

    /**
     * Converts a dp value to pixels.
     */
    public static final int a(Context context, Number number) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(number, "dp");
        float floatValue = number.floatValue();
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the value scales with display density. For
        // example, 16 dp at density 2.0 gives 32 px. The int cast truncates, so 10.5 px becomes
        // 10.
        return (int) TypedValue.applyDimension(1, floatValue, resources.getDisplayMetrics());
    }
}
