/*
 * Exercises the single-wallpaper screen. setUp writes a 9 by 16 PNG into a temporary storage
 * folder, points FirebaseStorage at it and loads one wallpaper document, w1, with 7 downloads.
 * open starts WallpaperActivity through its companion start method from a plain activity and
 * builds it from the intent that call produced. Tests press buttons, then check the saved file on
 * external storage, the download count read back from the collection, analytics events tagged with
 * item_id w1, and the snackbar or chooser intent that follows.
 */
package com.lorrarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.FirebaseStorage;
import com.lorrarex.model.Wallpaper;
import com.lorrarex.ui.activity.WallpaperActivity;
import com.lorrarex.utils.extensions.Analytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WallpaperScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File image;
    private WallpaperActivity screen;

    @Before
    public void setUp() throws Exception {
        File storage = Files.createTempDirectory("storage").toFile();
        image = new File(storage, "sea.png");
        ImageIO.write(new BufferedImage(9, 16, BufferedImage.TYPE_INT_RGB), "png", image);
        System.setProperty(FirebaseStorage.DIR_PROPERTY, storage.getPath());
        TestData.wallpapers("{\"w1\": {\"documentId\": \"w1\", \"title\": \"Sea\", \"user\": \"Ann\","
                + " \"wallpaper_image\": \"sea.png\", \"downloads\": 7}}");
    }

    private Wallpaper stored() {
        // Reads the first document back from the collection, so it reflects writes the screen
        // made, such as the download count.
        return Analytics.getWallCollection().get().getResult().getDocuments().get(0).toObject(Wallpaper.class);
    }

    private void open(Wallpaper wallpaper) {
        // A plain host activity gives start something to start from; the intent it records is what
        // WallpaperActivity is built with.
        AppCompatActivity list = Robolectric.setupActivity(AppCompatActivity.class);
        WallpaperActivity.Companion.start(list, wallpaper);
        screen = Robolectric.buildActivity(WallpaperActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private void press(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean logged(String event) {
        for (Pair<String, Bundle> e : FirebaseAnalytics.getInstance(app).loggedEvents) {
            // An event counts only when its name matches and its bundle's item_id is w1.
            if (e.first.equals(event) && "w1".equals(e.second.getString("item_id"))) return true;
        }
        return false;
    }

    private String snackbar() {
        TextView text = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar is showing.
        return text == null ? null : text.getText().toString();
    }

    private File saved() {
        // Where a saved wallpaper is expected: the Lorrarex/Wallpapers folder on external storage,
        // under the stored image's file name.
        return new File(Environment.getExternalStorageDirectory(), "Lorrarex/Wallpapers/sea.png");
    }

    @Test
    public void view() throws Exception {
        open(stored());
        assertTrue(logged("view_wallpaper"));
        assertEquals("Wallpaper", FirebaseAnalytics.getInstance(app).currentScreen);
        assertEquals("Sea", ((TextView) screen.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.textViewUser)).getText().toString());
        ImageView view = screen.findViewById(R.id.imageViewWallpaper);
        // The image is decoded off the main thread; polls up to 100 times with 50 ms sleeps until
        // a bitmap is shown.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void download() throws Exception {
        open(stored());
        press(R.id.buttonDownload);
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(saved().toPath()));
        // A download raises the stored count from 7 to 8 after saving a byte-identical copy of the
        // image.
        assertEquals(8, stored().getDownloads());
        assertTrue(logged("save_wallpaper"));
        assertEquals(app.getString(R.string.wallpaper_saved), snackbar());
    }

    @Test
    public void setAsWallpaper() {
        open(stored());
        press(R.id.buttonSetWallpaper);
        // Setting as wallpaper first saves the file, then starts a chooser whose target is an
        // ATTACH_DATA intent with a content URI for the saved file.
        assertTrue(saved().isFile());
        Intent set = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, set.getAction());
        assertEquals("content://com.lorrarex.provider/wallpapers/sea.png", set.getDataString());
        assertTrue(logged("set_wallpaper"));
    }

    @Test
    public void report() {
        // Registers a mailto SENDTO handler through RatingTest.install so the report intent
        // resolves.
        RatingTest.install(app, Intent.ACTION_SENDTO, "mailto");
        open(stored());
        press(R.id.buttonReport);
        assertTrue(logged("report_wallpaper"));
        Intent report = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", report.getDataString());
    }

    @Test
    public void failedReadSavesNothingAndTellsUser() {
        // With the source image deleted, reading it fails: download shows the save-failed
        // snackbar, keeps the count at 7 and logs nothing, and set-as-wallpaper saves no file and
        // starts nothing.
        image.delete();
        open(stored());
        press(R.id.buttonDownload);
        assertEquals(app.getString(R.string.wallpaper_save_failed), snackbar());
        assertEquals(7, stored().getDownloads());
        assertFalse(logged("save_wallpaper"));

        press(R.id.buttonSetWallpaper);
        assertFalse(saved().exists());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(logged("set_wallpaper"));
    }
}
