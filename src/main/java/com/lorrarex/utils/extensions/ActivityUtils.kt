/*
 * Context and Activity extensions that open a URL or the store listing in another app and hide the
 * soft keyboard; openPlayStore falls back to openWeb when no app takes the market link.
 */
@file:JvmName("ActivityUtils")

package com.lorrarex.utils.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Context.openWeb(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    // openWeb has no fallback of its own, so startActivity throws ActivityNotFoundException when
    // nothing can show the URL.
    startActivity(intent)
}

fun Context.openPlayStore() {
    try {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lorrarex"))
        )
    } catch (e: ActivityNotFoundException) {
        // No store app to handle the market link, fall back to the web page
        openWeb("https://play.google.com/store/apps/details?id=com.lorrarex")
    }

}

fun Activity.hideKeyboard() {
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val view = findViewById<View>(android.R.id.content)
    // The content root's window token identifies this activity's window, whichever view holds
    // focus.
    inputManager.hideSoftInputFromWindow(view.windowToken, 0)
}
