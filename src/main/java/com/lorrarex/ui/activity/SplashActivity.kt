/*
 * Sends the user to login or to the main screen at launch, then closes itself. A user who is not
 * signed in and has not set "is_skipped" goes to LoginActivity; everyone else goes to
 * MainActivity.
 */
package com.lorrarex.ui.activity

import android.content.SharedPreferences
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.lorrarex.utils.Preferences
import com.lorrarex.utils.Screen
import com.lorrarex.utils.extensions.isSignedIn
import com.lorrarex.utils.extensions.sendScreenView

class SplashActivity : AppCompatActivity() {

    /**
     * Lazy, so the preferences are first read in onCreate, once the activity can serve as a
     * context.
     */
    private val sharedPrefs: SharedPreferences by lazy {
        Preferences.INSTANCE.getPreferences(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val skipped = sharedPrefs.getBoolean("is_skipped", false)
        if (!isSignedIn() && !skipped) {
            LoginActivity.companion.start(this)
            finish()
        } else {
            MainActivity.companion.start(this)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        sendScreenView(Screen.SPLASH)
    }
}
