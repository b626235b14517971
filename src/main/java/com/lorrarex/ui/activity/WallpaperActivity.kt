/*
 * Detail screen for one wallpaper, opened through the companion's start, which puts the Wallpaper
 * into the intent under a fixed key. handleExtras reads it back into the lateinit field; initViews
 * then fills the title, user and image, logs a view event and wires the buttons. Download and Set
 * wallpaper both go through saveWallpaper, which fetches the whole image from storage, writes it
 * with FileSaveHelper and runs the button's own action only once a file exists. Report needs no
 * file.
 */
package com.lorrarex.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar
import com.lorrarex.R
import com.lorrarex.model.Wallpaper
import com.lorrarex.utils.GlideUtils
import com.lorrarex.utils.Screen
import com.lorrarex.utils.common.BaseActivity
import com.lorrarex.utils.extensions.AnalyticsEvent
import com.lorrarex.utils.extensions.AppUtilsKt
import com.lorrarex.utils.extensions.SnackbarExtensionsKt
import com.lorrarex.utils.extensions.ViewExtensionsKt
import com.lorrarex.utils.extensions.getWallpaperStorageReference
import com.lorrarex.utils.extensions.incrementDownloadCount
import com.lorrarex.utils.extensions.sendWallpaperEvent
import com.lorrarex.utils.helper.FileSaveHelper

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException

/**
 * Shows one wallpaper (the full image, its title and user) with Download, Set as wallpaper and
 * Report.
 */
class WallpaperActivity : BaseActivity() {

    companion object {

        /**
         * start uses this key for putExtra and handleExtras uses it for getParcelable; the two
         * must match or the extra is not found.
         */
        private const val EXTRA_WALLPAPER = "wallpaper"

        fun start(context: Context?, wallpaper: Wallpaper) {
            val starter = Intent(context, WallpaperActivity::class.java)
            starter.putExtra(EXTRA_WALLPAPER, wallpaper)
            // Throws if context is null, so callers must pass a non-null context.
            context!!.startActivity(starter)
        }
    }

    /**
     * Reading it before handleExtras has run throws UninitializedPropertyAccessException.
     */
    private lateinit var wallpaper: Wallpaper

    override fun handleExtras(extras: Bundle?) {
        // Both !! throw NullPointerException when the activity is launched with no extras, or with
        // none under this key.
        wallpaper = extras!!.getParcelable<Wallpaper>(EXTRA_WALLPAPER)!!
    }

    override fun initViews() {
        sendWallpaperEvent(AnalyticsEvent.VIEW_WALLPAPER, wallpaper)

        findViewById<TextView>(R.id.textViewTitle).text = wallpaper.title
        findViewById<TextView>(R.id.textViewUser).text = wallpaper.user
        // wallpaper_image must be non-null here; saveWallpaper downloads the same path.
        GlideUtils.getRequestManager(this)
                .load(getWallpaperStorageReference(wallpaper.wallpaper_image!!))
                .into(findViewById<ImageView>(R.id.imageViewWallpaper))

        // The reveal needs a laid-out view; a swatch of 0 (palette not read yet) skips it.
        ViewExtensionsKt.onNextLayout(findViewById<View>(R.id.layoutInfo)) {
            ViewExtensionsKt.circularReveal(it, this, wallpaper.swatch)
        }

        // The count, the event and the confirmation all follow a successful write only, so a
        // failed save counts nothing.
        findViewById<View>(R.id.buttonDownload).setOnClickListener {
            saveWallpaper {
                incrementDownloadCount(wallpaper.documentId!!)
                sendWallpaperEvent(AnalyticsEvent.SAVE_WALLPAPER, wallpaper)
                SnackbarExtensionsKt.showSnackbarRes(this, R.string.wallpaper_saved, Snackbar.LENGTH_LONG)
            }
        }
        findViewById<View>(R.id.buttonSetWallpaper).setOnClickListener {
            // The set-wallpaper intent is opened with the file that was just written.
            saveWallpaper { file ->
                sendWallpaperEvent(AnalyticsEvent.SET_WALLPAPER, wallpaper)
                AppUtilsKt.openSetWallpaperIntent(this, file)
            }
        }
        findViewById<View>(R.id.buttonReport).setOnClickListener {
            sendWallpaperEvent(AnalyticsEvent.REPORT_WALLPAPER, wallpaper)
            AppUtilsKt.reportWallpaper(this)
        }
    }

    /**
     * Reads the full image and writes it to Lorrarex/Wallpapers under its own file name. A failed
     * read or write saves nothing, tells the user and skips onSaved.
     */
    private fun saveWallpaper(onSaved: (File) -> Unit) {
        val image = wallpaper.wallpaper_image!!
        // Long.MAX_VALUE as the size limit means no image is refused for its size; the whole image
        // is held in memory as one byte array.
        getWallpaperStorageReference(image).getBytes(Long.MAX_VALUE)
                .addOnSuccessListener { bytes ->
                    val file = try {
                        // File(image).name keeps only the last path segment, so walls/a.jpg
                        // becomes a.jpg. Two wallpapers with that name therefore share one file,
                        // and the later save replaces the earlier one.
                        FileSaveHelper(this).save(File(image).name, ByteArrayInputStream(bytes))
                    } catch (e: IOException) {
                        null
                    }
                    if (file != null) onSaved(file) else showSaveFailed()
                }
                .addOnFailureListener { showSaveFailed() }
    }

    private fun showSaveFailed() =
            SnackbarExtensionsKt.showSnackbarRes(this, R.string.wallpaper_save_failed, Snackbar.LENGTH_LONG)

    override fun getLayoutRes(): Int = R.layout.activity_wallpaper

    override fun getScreenConfig(): Screen = Screen.WALLPAPER
}
