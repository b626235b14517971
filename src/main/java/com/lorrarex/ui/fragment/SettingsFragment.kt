/*
 * A settings screen built from an XML preference hierarchy. Clicks are dispatched by preference
 * key to clearing the image cache, clearing the external wallpaper folder, sending feedback,
 * sharing the app or opening the licence list. The two notification switches report their changes
 * to onPreferenceChange, which maps each one to a messaging topic. The summaries of the two clear
 * entries show the current size of their folder. Those sizes are computed when the screen is
 * created and again after each clear.
 */
package com.lorrarex.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.lorrarex.R
import com.google.android.material.snackbar.Snackbar
import com.lorrarex.utils.extensions.logEvent
import com.lorrarex.utils.extensions.AnalyticsEvent
import com.lorrarex.utils.extensions.AppUtilsKt.deleteRecursively
import com.lorrarex.utils.extensions.AppUtilsKt.formatFileSize
import com.lorrarex.utils.extensions.AppUtilsKt.size
import com.lorrarex.utils.extensions.AppUtilsKt.sendFeedback
import com.lorrarex.utils.extensions.AppUtilsKt.shareApp
import com.lorrarex.utils.extensions.SnackbarExtensionsKt.showSnackbarRes
import com.lorrarex.utils.extensions.setTopicSubscribed
import java.io.File

class SettingsFragment : PreferenceFragmentCompat(),
    Preference.OnPreferenceChangeListener {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.preferences, rootKey)

        findPreference<Preference>("version")?.summary = "1.0.1"
        // Both size summaries are filled in here first; clearCache and clearDirectory refresh them
        // after deleting.
        updateCacheSummary()
        updateDirectorySummary()

        // Only these two switches route their changes through onPreferenceChange, so any new
        // notification switch must be registered here as well.
        findPreference<SwitchPreferenceCompat>(getString(R.string.pref_all_notifications))?.onPreferenceChangeListener =
                this
        findPreference<SwitchPreferenceCompat>(getString(R.string.pref_wall_of_the_day))?.onPreferenceChangeListener =
                this
    }

    /**
     * Returning true marks the click as handled. Any key not listed falls through to the
     * superclass so the default handling still runs.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "clearCache" -> {
                clearCache()
                return true
            }
            "send_feedback" -> {
                // When the fragment is detached, context is null, so nothing is launched, but the
                // click is still reported as handled.
                context?.let { sendFeedback(it) }
                return true
            }
            "share" -> {
                context?.let { shareApp(it) }
                return true
            }
            "clearDirectory" -> {
                clearDirectory()
                return true
            }
            "about_us" -> {
                logEvent(AnalyticsEvent.LICENCE_CREDITS)

                // The title is set on the licence screen before it is started, so that screen
                // shows it.
                OssLicensesMenuActivity.setActivityTitle(getString(R.string.licenses_credits))
                val intent = Intent(activity, OssLicensesMenuActivity::class.java)
                startActivity(intent)

                return true
            }
            else -> {
                return super.onPreferenceTreeClick(preference)
            }
        }
    }

    private fun clearCache() {
        logEvent(AnalyticsEvent.CLEAR_CACHE)

        // This path must stay identical to the one in updateCacheSummary, or the summary will
        // report the size of a different folder.
        val cacheDir = File(context?.cacheDir, "image_manager_disk_cache")
        // If the folder is missing, deletion is skipped, but the success message is still shown.
        if (cacheDir.isDirectory) {
            deleteRecursively(cacheDir)
        }

        activity?.let { showSnackbarRes(it, R.string.cache_success, Snackbar.LENGTH_LONG) }
        // The size is recomputed after deletion, so the summary drops to the size of whatever
        // remains, normally zero.
        updateCacheSummary()
    }

    private fun clearDirectory() {
        logEvent(AnalyticsEvent.CLEAR_DIRECTORY)

        // The folder sits under the external storage root, and updateDirectorySummary must use the
        // same relative path.
        val wallpaperDirectory = File(Environment.getExternalStorageDirectory(), "Lorrarex/Wallpapers")
        if (wallpaperDirectory.isDirectory) {
            deleteRecursively(wallpaperDirectory)
        }

        activity?.let { showSnackbarRes(it, R.string.directory_success, Snackbar.LENGTH_LONG) }
        updateDirectorySummary()
    }

    /**
     * Returning true lets the switch store its new value whether or not the topic call succeeds.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val key = preference.key

        if (key == getString(R.string.pref_wall_of_the_day)) {
            val topic = getString(R.string.topic_wall_of_the_day)
            // The switch's new checked state is passed straight through as the subscription flag
            // for the matching topic.
            setTopicSubscribed(topic, newValue as Boolean)
        } else if (key == getString(R.string.pref_all_notifications)) {
            val topic = getString(R.string.topic_all_notifications)
            setTopicSubscribed(topic, newValue as Boolean)
        }

        return true
    }

    private fun updateCacheSummary() {
        findPreference<Preference>("clearCache")?.let { preference ->
            val cacheDir = File(context?.cacheDir, "image_manager_disk_cache")
            val cacheSize = size(cacheDir)
            // formatFileSize turns the byte count from size into readable text for the summary.
            preference.summary = "Clear locally cached images. Currently: ${formatFileSize(cacheSize)}"
        }
    }

    private fun updateDirectorySummary() {
        findPreference<Preference>("clearDirectory")?.let { preference ->
            val wallpaperDirectory = File(Environment.getExternalStorageDirectory(), "Lorrarex/Wallpapers")
            val directorySize = size(wallpaperDirectory)
            preference.summary = "Clear local app directory. Currently: ${formatFileSize(directorySize)}"
        }
    }
}
