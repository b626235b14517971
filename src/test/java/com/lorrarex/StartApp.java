/*
 * Walks the app from its launcher activity the way a user would and prints each screen's visible
 * text, asserting nothing. The loop builds each activity from the intent the previous one started,
 * prints the window's text, taps the skip button where one exists and takes the next started
 * intent. When nothing was started but the window holds a DrawerLayout, it opens the drawer and
 * prints the drawer's contents; the next intent is then null, so the walk ends.
 */
package com.lorrarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: Robolectric plays Android's part. It launches the manifest's launcher
 * activity with the stand-ins' data set from stubs/data, follows each screen the app opens, skips
 * sign-in as a new user would, and prints the text each screen shows. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Points the Firestore and Storage data at the files under stubs/data before any activity
        // reads them.
        System.setProperty("firestore.data", "stubs/data/firestore.json");
        System.setProperty("storage.dir", "stubs/data/storage");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            // The started intent's component names the next screen's class; asSubclass fails at
            // once if that class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + screen.getSimpleName() + ": " + activity.getTitle());
            print(activity.getWindow().getDecorView());
            View skip = activity.findViewById(R.id.buttonSkip);
            if (skip != null) {
                System.out.println("-- tap " + ((TextView) skip).getText());
                skip.performClick();
            }
            // Null when the screen started nothing, which ends the loop after the drawer step.
            intent = shadowOf(activity).getNextStartedActivity();
            DrawerLayout drawer = find(activity.getWindow().getDecorView(), DrawerLayout.class);
            if (intent == null && drawer != null) {
                System.out.println("-- open the drawer");
                // Opens without animation so the drawer is laid out after one idle; child 1 of the
                // layout is then printed.
                drawer.openDrawer(GravityCompat.START, false);
                shadowOf(Looper.getMainLooper()).idle();
                print(drawer.getChildAt(1));
            }
        }
    }

    /**
     * Depth-first search that returns the first view of the given type, the starting view
     * included, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(View view) {
        // Only shown, non-empty TextViews are printed, and the depth-first walk prints them in
        // layout order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
