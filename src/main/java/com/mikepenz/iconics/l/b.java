package com.mikepenz.iconics.l;

import android.graphics.Typeface;

import androidx.core.content.c.f_2;

import i.j_2;
import i.k_2;

/**
 * Represents an icon font.
 */

public interface b {

    /**
     * Returns {@link Typeface} that corresponds to the given icon font.
     */
    Typeface b();

    /**
     * Returns the font name.
     */
    String a();

    /**
     * Returns the font resource ID.
     */
    int c();

    /**
     * Loads the {@link android.graphics.Typeface} of a font, falling back to {@link Typeface#DEFAULT}.
     */

    final class a {

        /**
         * Loads the font resource given by font.c() and never lets a loading failure escape. Any
         * Throwable is caught, and a missing typeface gives Typeface.DEFAULT.
         */
        public static Typeface a(b font) {
            Object result;
            try {
                j_2.a companion = j_2.e;
                result = f_2.a(com.mikepenz.iconics.a.a(), font.c());
                j_2.a(result);
            } catch (Throwable throwable) {
                j_2.a companion = j_2.e;
                result = k_2.a(throwable);
                j_2.a(result);
            }
            Typeface typeface = (Typeface) (j_2.b(result) ? null : result);
            // A null typeface is replaced here, so callers never receive null.
            return typeface != null ? typeface : android.graphics.Typeface.DEFAULT;
        }
    }
}
