/*
 * Checks the rating dialog in both places it appears. The parameterized runner passes drawer true
 * to open Rate us from MainActivity's drawer, and false to show RatingFragment on a plain
 * AppCompatActivity. Every test starts with open, which leaves the newest fragment in dialog. The
 * tests then click rating steps and buttons and read the hint, button text, colours, analytics
 * events and started intents. A dismissed dialog shows as getDialog returning null.
 */
package com.lorrarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorrarex.ui.activity.MainActivity;
import com.lorrarex.ui.fragment.RatingDialogFragment;
import com.lorrarex.ui.fragment.RatingFragment;
import com.lorrarex.utils.view.EmotionRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** Each test runs for Rate us from the main screen's drawer and for RatingFragment shown by the test. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class RatingTest {
    /**
     * Chosen per run by the constructor; open branches on it.
     */
    private final boolean drawer;
    private AppCompatActivity host;
    private DialogFragment dialog;

    public RatingTest(boolean drawer) {
        this.drawer = drawer;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "drawer={0}")
    public static List<Object[]> dialogs() {
        // Two rows, so every test runs twice, named drawer=true and drawer=false.
        return Arrays.asList(new Object[] {true}, new Object[] {false});
    }

    private void open() throws Exception {
        if (drawer) {
            // MainActivity lists wallpapers at start, so it gets an empty collection.
            TestData.wallpapers("{}");
            host = Robolectric.setupActivity(MainActivity.class);
            View item = withText(host.getWindow().getDecorView(), host.getString(R.string.rate_us));
            while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
            item.performClick();
        } else {
            host = Robolectric.setupActivity(AppCompatActivity.class);
            new RatingFragment().show(host.getSupportFragmentManager(), "rating");
        }
        // Idling commits the fragment transaction that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        List<?> shown = host.getSupportFragmentManager().getFragments();
        // The dialog is taken as the last fragment added, after any fragments MainActivity already
        // holds.
        dialog = (DialogFragment) shown.get(shown.size() - 1);
    }

    private static View withText(View view, String text) {
        // Searches depth-first and returns the first TextView whose text equals the given text, or
        // null when none does.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private EmotionRatingBar bar() {
        return dialog.getView().findViewById(R.id.ratingBar);
    }

    private int colour(int step) {
        // Each step is a child of the bar with a GradientDrawable background, and its default
        // colour is the step's colour.
        return ((GradientDrawable) bar().getChildAt(step).getBackground()).getColor().getDefaultColor();
    }

    private String text(int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private void assertShows(int okay, int hint) {
        assertEquals(host.getString(okay), text(R.id.buttonOkay));
        assertEquals(host.getString(hint), text(R.id.textViewRatingHint));
    }

    private void press(int id) {
        dialog.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean logged(String event) {
        // True if any event with that name was logged during the test.
        for (Pair<String, ?> e : FirebaseAnalytics.getInstance(host).loggedEvents) {
            if (e.first.equals(event)) return true;
        }
        return false;
    }

    /** Installs an app for the action on the scheme (also used by WallpaperScreenTest). */
    static void install(Context context, String action, String scheme) {
        // The scheme also serves as the package name, so each installed handler is distinct; the
        // filter needs the action, DEFAULT and the scheme for an implicit intent to resolve to it.
        ComponentName app = new ComponentName(scheme, "App");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void rateUs() throws Exception {
        open();
        assertEquals(drawer ? RatingDialogFragment.class : RatingFragment.class, dialog.getClass());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(host.getString(R.string.rating_title), text(R.id.title));
        // The bar starts at 5 with all five steps in the accent colour.
        assertEquals(5, bar().getRating());
        for (int i = 0; i < 5; i++) assertEquals(host.getColor(R.color.accent), colour(i));
        assertShows(R.string.rate_us, R.string.rating_hint_play_store);
        press(R.id.buttonOkay);
        assertTrue(logged("rate_us"));
        // With activities unchecked, the store's market link is started directly and the dialog
        // closes.
        assertEquals("market://details?id=com.lorrarex", shadowOf(host).getNextStartedActivity().getDataString());
        assertNull(dialog.getDialog());
    }

    @Test
    public void threeRatesTwoSendsFeedback() throws Exception {
        open();
        install(host, Intent.ACTION_SENDTO, "mailto");
        // Child 2 is the third step: a rating of 3 keeps the store wording.
        bar().getChildAt(2).performClick();
        assertShows(R.string.rate_us, R.string.rating_hint_play_store);
        // Child 1 gives a rating of 2, which recolours the steps and switches to the feedback
        // wording.
        bar().getChildAt(1).performClick();
        assertNotEquals(colour(1), colour(2));
        assertShows(R.string.send_feedback, R.string.rating_hint_feedback);
        press(R.id.buttonOkay);
        // The feedback mail goes out inside a chooser, with the mail intent itself in
        // EXTRA_INTENT.
        Intent mail = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertTrue(logged("send_feedback"));
        assertFalse(logged("rate_us"));
        assertNull(dialog.getDialog());
    }

    @Test
    public void threeOpensWebPageWithoutStoreApp() throws Exception {
        open();
        // With activity checking on, an intent that nothing resolves fails to start, so with only
        // an https handler installed the dialog opens the store's web page instead.
        shadowOf(host.getApplication()).checkActivities(true);
        install(host, Intent.ACTION_VIEW, "https");
        bar().getChildAt(2).performClick();
        press(R.id.buttonOkay);
        assertEquals("https://play.google.com/store/apps/details?id=com.lorrarex",
                shadowOf(host).getNextStartedActivity().getDataString());
        assertNull(dialog.getDialog());
    }

    @Test
    public void zeroDoesNothingAndCancelCloses() throws Exception {
        open();
        // At 0, Okay does nothing: the dialog stays open, nothing starts and nothing is logged.
        bar().setRating(0);
        press(R.id.buttonOkay);
        assertTrue(dialog.getDialog().isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(logged("rate_us"));
        press(R.id.buttonCancel);
        assertNull(dialog.getDialog());
    }
}
