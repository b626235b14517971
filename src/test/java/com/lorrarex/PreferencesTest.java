/*
 * Checks that Preferences.setPreference stores strings, ints, booleans, floats and longs under
 * their own types, removes a key when given null, and rejects a Double with
 * UnsupportedOperationException.
 */
package com.lorrarex;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.lorrarex.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final Preferences p = Preferences.INSTANCE;
    private final SharedPreferences prefs = p.getPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void setAndGetEachType() {
        p.setPreference(prefs, "s", "text");
        p.setPreference(prefs, "i", 7);
        p.setPreference(prefs, "b", true);
        p.setPreference(prefs, "f", 1.5f);
        // 1L << 40 is beyond int range, so it reads back intact only if it was stored as a long.
        p.setPreference(prefs, "l", 1L << 40);
        assertEquals("text", prefs.getString("s", null));
        assertEquals(7, prefs.getInt("i", 0));
        assertTrue(prefs.getBoolean("b", false));
        assertEquals(1.5f, prefs.getFloat("f", 0f), 0f);
        assertEquals(1L << 40, prefs.getLong("l", 0L));
        // null removes the key rather than storing an empty value.
        p.setPreference(prefs, "s", null);
        assertFalse(prefs.contains("s"));
        assertThrows(UnsupportedOperationException.class, () -> p.setPreference(prefs, "d", 2.0));
    }
}
