/*
 * Robolectric tests for the app's utility functions: size formatting, folder size and deletion,
 * categories, navigation matching, the share, report and set-wallpaper intents, and crash logging.
 * Chooser results are read from the intent wrapped in the started chooser, and recorded analytics
 * events and crash reports are inspected directly.
 */
package com.lorrarex;

import static com.lorrarex.utils.extensions.AppUtilsKt.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.navigation.*;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikepenz.materialdrawer.model.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fileSizes() {
        // Output follows the default locale and steps by 1000: 999 stays in bytes, 1500 becomes
        // 1.5 kB, and 2,300,000 becomes 2.3 MB.
        Locale.setDefault(Locale.US);
        assertEquals("999 B", formatFileSize(999));
        assertEquals("1.5 kB", formatFileSize(1500));
        assertEquals("2.3 MB", formatFileSize(2_300_000));
        Locale.setDefault(Locale.GERMANY);
        assertEquals("1,5 kB", formatFileSize(1500));
    }

    @Test
    public void sizeAndDeleteRecursively() throws Exception {
        File dir = Files.createTempDirectory("dir").toFile(), sub = new File(dir, "sub");
        sub.mkdir();
        Files.write(new File(dir, "a").toPath(), new byte[3]);
        Files.write(new File(sub, "b").toPath(), new byte[5000]);
        // size sums the lengths of the folder's direct entries. a counts 3 and sub counts its own
        // directory length, while b's 5000 bytes inside sub are not added.
        assertEquals(3 + sub.length(), size(dir));
        deleteRecursively(dir);
        assertFalse(dir.exists());
        assertEquals(0, size(dir));
        // A second delete on the folder that no longer exists must finish without throwing.
        deleteRecursively(dir);
    }

    @Test
    public void categories() {
        assertEquals("Architecture", getCategoryName(app, "3"));
        assertNull(getCategoryName(app, "99"));
        var items = getCategoryItems(app);
        assertEquals(14, items.size());
        // The item at index 2 carries id 3. Its identifier repeats the id as a long, and its args
        // hold the id as a string for action_category.
        var third = (NavigationDrawerItem<?>) items.get(2);
        assertEquals(R.id.action_category, third.getResId());
        assertEquals("3", third.getArgs().getString("id"));
        assertEquals(3L, third.getIdentifier());
    }

    /**
     * Minimal navigator whose navigate does nothing, so a graph can be built without any activity
     * or fragment destinations.
     */
    @Navigator.Name("plain")
    static class PlainNavigator extends Navigator<NavDestination> {
        @Override public NavDestination createDestination() { return new NavDestination(this); }
        @Override public NavDestination navigate(NavDestination d, Bundle a, NavOptions o, Navigator.Extras e) { return d; }
        @Override public boolean popBackStack() { return true; }
    }

    @Test
    public void matchesDestinationAndPerformNavigation() {
        var controller = new NavController(app);
        var navigator = new PlainNavigator();
        controller.getNavigatorProvider().addNavigator(navigator);
        NavGraph graph = new NavGraph(controller.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        graph.setId(1);
        NavDestination destination = navigator.createDestination();
        destination.setId(2);
        graph.addDestination(destination);
        graph.setStartDestination(2);
        controller.setGraph(graph);
        // matchesDestination is true for 1 even though the current destination is 2, so it also
        // matches the graphs that contain the destination; 3 appears nowhere.
        assertTrue(matchesDestination(controller.getCurrentDestination(), 1));
        assertFalse(matchesDestination(controller.getCurrentDestination(), 3));
        // Action 99 is not in the graph, and a plain SecondaryDrawerItem is not a
        // NavigationDrawerItem, so neither navigates and both return false.
        assertFalse(performNavigation(controller, new NavigationDrawerItem<>(99, new SecondaryDrawerItem(), null, null)));
        assertFalse(performNavigation(controller, new SecondaryDrawerItem()));
    }

    private static Intent chosen(AppCompatActivity activity) {
        // getNextStartedActivity also removes the intent from Robolectric's queue, so each call
        // sees the next started activity.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @After // FileProvider keeps the roots it read, and each test has its own external folder
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void shareReportAndSetWallpaperChoosers() throws Exception {
        var activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shareApp(activity);
        assertTrue(chosen(activity).getStringExtra(Intent.EXTRA_TEXT).contains("id=com.lorrarex"));
        var events = FirebaseAnalytics.getInstance(app).loggedEvents;
        assertEquals("share_app", events.get(events.size() - 1).first);

        // with no mail app nothing opens; the chooser with one is WallpaperScreenTest's report
        reportWallpaper(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Crashlytics.loggedExceptions.clear();
        // A file in the private files folder lies outside the provider's roots, so getUriForFile
        // throws IllegalArgumentException; the function reports it to Crashlytics and starts
        // nothing.
        openSetWallpaperIntent(activity, new File(app.getFilesDir(), "outside.jpg"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(Crashlytics.loggedExceptions.get(0) instanceof IllegalArgumentException);
    }

    @Test
    public void crashReports() {
        Crashlytics.loggedExceptions.clear();
        Crashlytics.loggedMessages.clear();
        Exception e = new IllegalStateException("boom");
        logIt(e);
        logIt("failed", "Tag");
        // In the $default form, mask 2 marks the second argument for its default, so the message
        // gets the default tag, which shows as empty in the recorded text.
        logIt$default("untagged", null, 2, null);
        assertSame(e, Crashlytics.loggedExceptions.get(0));
        // Messages are recorded as priority/tag: message, in call order; logging the exception
        // adds no message.
        assertEquals(List.of("3/Tag: failed", "3/: untagged"), Crashlytics.loggedMessages);
    }
}
