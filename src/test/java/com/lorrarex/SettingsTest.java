/*
 * Drives the settings screen under Robolectric in a tall h2000dp configuration, so every
 * preference row can be laid out at once, and checks summaries, clicks, analytics events,
 * snackbars and started intents. Each test calls launch first: it builds the activity, drains the
 * main looper and fetches the preference fragment from R.id.container. The helpers summary, click,
 * lastEvent, chosen and snackbar all read from the activity and fragment that launch stored, so
 * they must run after it. setUp resets Firestore data and sign-in state through TestData and
 * records the two folders whose sizes the screen reports.
 */
package com.lorrarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrarex.ui.activity.SettingsActivity;
import com.lorrarex.utils.extensions.AppUtilsKt;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingsTest {
    private SettingsActivity activity;
    private PreferenceFragmentCompat fragment;
    /**
     * Image cache folder under the app cache directory; clearCache's summary reports its size and
     * the click deletes it.
     */
    private File cache;
    /**
     * Downloaded-wallpapers folder on external storage that clearDirectory measures and removes.
     */
    private File wallpapers;

    @Before
    public void setUp() throws Exception {
        TestData.wallpapers("{}");
        cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        wallpapers = new File(Environment.getExternalStorageDirectory(), "Lorrarex/Wallpapers");
    }

    private void launch() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Draining the looper lets work posted during setup finish, so the fragment is present
        // when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void write(File file, int bytes) throws Exception {
        // Missing parent folders are created first; the file holds the given count of zero bytes,
        // so sizes in assertions are exact byte counts.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
    }

    private String summary(String key) {
        // Throws NullPointerException if the key has no preference or the preference has no
        // summary, which fails the test.
        return fragment.findPreference(key).getSummary().toString();
    }

    private void click(String title) {
        RecyclerView list = fragment.getListView();
        // The list is measured and laid out by hand at 1000 by 4000 pixels so RecyclerView binds
        // its rows; without this getChildCount would be zero and every click would fail.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Matches each bound row's title TextView exactly; the first match is clicked and the
        // looper drained so the click's effects can be read on return.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(android.R.id.title);
            if (text != null && title.equals(text.getText().toString())) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row " + title);
    }

    private String lastEvent() {
        // The last logged pair's first element is the event name; an empty list makes get(-1)
        // throw.
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(activity).loggedEvents;
        return events.get(events.size() - 1).first;
    }

    private Intent chosen() {
        // The started activity must be a chooser; its wrapped target intent is returned for
        // inspection.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String snackbar() {
        // Throws NullPointerException when no snackbar is showing.
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void showsToolbarAndVersion() {
        launch();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Settings", bar.getTitle());
        // Checks that the up-button flag is set in the display-options bitmask.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("1.0.1", summary("version"));
        // Clicking home must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearCacheDeletesTheImageCache() throws Exception {
        write(new File(cache, "a"), 1500);
        launch();
        // The 1500 zero bytes written into the cache folder are shown as 1.5 kB, that is 1500
        // divided by 1000.
        assertEquals("Clear locally cached images. Currently: 1.5 kB", summary("clearCache"));
        click("Clear cache");
        assertFalse(cache.exists());
        assertEquals("clear_cache", lastEvent());
        assertEquals("Image cache cleared", snackbar());
        assertEquals("Clear locally cached images. Currently: 0 B", summary("clearCache"));
    }

    @Test
    public void clearDirectoryDeletesTheWallpapers() throws Exception {
        write(new File(wallpapers, "w.jpg"), 2000);
        write(new File(wallpapers, "old/x.jpg"), 3000000);
        launch();
        // The expected size adds the 2000-byte file to File.length of the old directory entry
        // itself, leaving out the 3000000-byte file inside it, so the shown size counts only the
        // folder's direct entries.
        String sizeShown = AppUtilsKt.formatFileSize(2000 + new File(wallpapers, "old").length());
        assertEquals("Clear local app directory. Currently: " + sizeShown, summary("clearDirectory"));
        click("Clear downloaded wallpapers");
        assertFalse(wallpapers.exists());
        assertEquals("clear_directory", lastEvent());
        assertEquals("Wallpaper folder cleared", snackbar());
        assertEquals("Clear local app directory. Currently: 0 B", summary("clearDirectory"));
    }

    @Test
    public void emptyOrMissingFolderShowsZero() {
        // The cache folder exists but is empty while the wallpapers folder is missing; both must
        // read 0 B, and clearing an empty cache still reads 0 B.
        cache.mkdirs();
        launch();
        assertEquals("Clear locally cached images. Currently: 0 B", summary("clearCache"));
        assertEquals("Clear local app directory. Currently: 0 B", summary("clearDirectory"));
        click("Clear cache");
        assertEquals("Clear locally cached images. Currently: 0 B", summary("clearCache"));
    }

    @Test
    public void sendFeedbackOpensMailChooser() throws Exception {
        launch();
        click("Send feedback");
        // With no app able to take a mailto SENDTO intent, the click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a mail app (registered by its intent filter)
        ComponentName mail = new ComponentName("mail", "mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        // Registers a component with a DEFAULT-category SENDTO filter for the mailto scheme so the
        // feedback intent resolves and the second click opens a chooser.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        click("Send feedback");
        assertEquals("Query from android app", chosen().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareOpensChooser() {
        launch();
        click("Share the app");
        assertEquals(Intent.ACTION_SEND, chosen().getAction());
    }

    @Test
    public void aboutOpensLicences() {
        launch();
        click("Licences & credits");
        assertEquals("licence_credits", lastEvent());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OssLicensesMenuActivity.class.getName(), intent.getComponent().getClassName());
        // Launching the started intent shows the licences screen with the same title as the
        // clicked row.
        assertEquals("Licences & credits", Robolectric.buildActivity(OssLicensesMenuActivity.class, intent).setup().get().getTitle());
    }

    @Test
    public void notificationSwitchesFollowTheirTopics() {
        // Both topics start subscribed; turning each switch off unsubscribes it, and turning the
        // first back on resubscribes only that topic, with both switch states saved in the default
        // shared preferences.
        FirebaseMessaging.getInstance().subscribedTopics.add("all_notifications");
        FirebaseMessaging.getInstance().subscribedTopics.add("wall_of_the_day");
        launch();
        click("All notifications");
        click("Wallpaper of the day");
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics.isEmpty());
        click("All notifications");
        assertEquals("[all_notifications]", FirebaseMessaging.getInstance().subscribedTopics.toString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_all_notifications", false));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_wall_of_the_day", true));
    }
}
