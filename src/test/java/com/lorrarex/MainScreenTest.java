/*
 * Launches MainActivity under Robolectric on three fixed wallpaper documents and checks its
 * drawer, bottom tabs, wallpaper lists and favourite stars by reading the view tree directly.
 * Every test goes through launch, and every tap goes through settle, so queued looper work and
 * drawer slides have finished before anything is asserted. Rows are found by scanning the children
 * a RecyclerView has laid out, so only rows on screen can be seen or tapped. After taps, Firestore
 * is read back to check what the screen wrote. Tests that need a user call TestData.signIn before
 * launch, so the activity starts signed in.
 */
package com.lorrarex;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.lorrarex.model.Wallpaper;
import com.lorrarex.ui.activity.LoginActivity;
import com.lorrarex.ui.activity.MainActivity;
import com.lorrarex.ui.activity.SearchActivity;
import com.lorrarex.ui.activity.SettingsActivity;
import com.lorrarex.ui.activity.WallpaperActivity;
import com.lorrarex.ui.fragment.RatingDialogFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** MainActivity's drawer, the explore base's tabs and the wallpaper lists, on this test's own data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // every drawer row on screen, the 14 categories too
public class MainScreenTest {
    // a: category 3, exactly 50,000 downloads, u1's favourite; b: category 5, one short; c: category 3, most, u2's
    private static final String DATA = ("{'a': {'documentId': 'a', 'title': 'Alpha', 'user': 'Ann', 'cid': '3', 'downloads': 50000,"
            + " 'wallpaper_thumb': 'blue_horizon_thumb.png', 'favourites': {'u1': true}},"
            + " 'b': {'documentId': 'b', 'title': 'Beta', 'user': 'Bo', 'cid': '5', 'downloads': 49999, 'wallpaper_thumb': 'b.png'},"
            + " 'c': {'documentId': 'c', 'title': 'Gamma', 'user': 'Cy', 'cid': '3', 'downloads': 90000, 'wallpaper_thumb': 'c.png',"
            + " 'favourites': {'u2': true}}}").replace('\'', '"');
    /**
     * Both ids come from the drawer library: the list of rows and the name text inside each row,
     * the pair that rows and drawerRow search.
     */
    private static final int DRAWER = com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view;
    private static final int ITEM = com.mikepenz.materialdrawer.R.id.material_drawer_name;

    /**
     * Kept so a test can recreate the activity; after recreate, activity must be read again from
     * the controller because the old instance is destroyed.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before every test with DATA; favouritesBelongToEachUserAndNeedSignIn calls it again
        // before its second launch.
        TestData.wallpapers(DATA);
    }

    private void launch() {
        // setup drives the activity through create, start, resume and visible, then settle runs
        // the work it queued.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    // Runs the main looper and draws frames: Robolectric slides a drawer only as its window is drawn
    private void settle() {
        // The bitmap is only a target to draw into; 20 rounds of 50 ms advance the looper by one
        // second in all.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 1200, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    // The rows of a list on screen, as texts or as the row showing the given text
    private List<String> texts(int listId, int textId) {
        return rows(listId, textId, null);
    }

    /**
     * Returns a raw List holding either the row texts or the matching row views, depending on
     * label.
     */
    private List rows(int listId, int textId, String label) {
        RecyclerView list = activity.findViewById(listId);
        List found = new ArrayList<>();
        // Only attached children are visited, so a row laid out off screen is never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // With label null, the second check compares the text to null and never adds a view,
            // so only texts are collected; with a label, only rows whose text equals it exactly
            // are added.
            if (text != null && label == null) found.add(text.getText().toString());
            if (text != null && text.getText().toString().equals(label)) found.add(list.getChildAt(i));
        }
        return found;
    }

    private View drawerRow(String label) {
        // Throws IndexOutOfBoundsException when no row on screen shows the label, failing the test
        // at that step.
        return (View) rows(DRAWER, ITEM, label).get(0);
    }

    private void tap(View view) {
        // performClick runs the click listener at once, but the navigation, fragment changes and
        // drawer moves it starts still need settle.
        view.performClick();
        settle();
    }

    private void openDrawer() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ArrayList<View> toggle = new ArrayList<>();
        // Toolbar does not hand out its navigation button, so the button is found as the view
        // carrying the toolbar's navigation content description; get(0) fails if none matches.
        toolbar.findViewsWithText(toggle, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(toggle.get(0));
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout)).isDrawerOpen(Gravity.START);
    }

    private boolean drawerShows(String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view under the drawer list whose text contains the
        // given text, ignoring case, not only exact row names.
        activity.findViewById(DRAWER).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private List<String> titles() {
        return texts(R.id.recyclerView, R.id.textViewTitle);
    }

    private boolean emptyShown(String text) {
        // isShown also requires every ancestor to be visible, so an empty view inside a hidden
        // screen does not count.
        return activity.findViewById(R.id.emptyView).isShown() && text.equals(((TextView) activity.findViewById(R.id.textViewEmpty)).getText().toString());
    }

    private String nextScreen() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // with none left it returns null and this throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private Object favourites(String id) {
        // Reads the collection again rather than the screen, so the result shows what taps wrote;
        // getResult assumes the task has already completed. Returns null when no document has the
        // id or the document has no favourites field.
        for (DocumentSnapshot document : FirebaseFirestore.getInstance().collection("wallpapers").get().getResult().getDocuments()) {
            if (document.getId().equals(id)) return document.getData().get("favourites");
        }
        return null;
    }

    private ImageView star(int row) {
        // row indexes the laid-out children, which matches the adapter position only while the
        // list sits at its top.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(row).findViewById(R.id.imageViewFavourite);
    }

    private int starShown(int row) {
        // Stars are compared by the drawable resource they were created from, such as
        // ic_favorite_on or ic_favorite_off.
        return shadowOf(star(row).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void drawerHoldsItsItemsAndOpensWhatEachNames() {
        launch();
        openDrawer();
        assertTrue(drawerOpen());
        // Signed out, the seventh row reads Sign in.
        assertEquals(asList("Explore", "My uploads", "Categories", "Settings", "Rate us", "Help & feedback", "Sign in"), texts(DRAWER, ITEM));
        assertTrue(drawerShows(activity.getString(R.string.app_name)));
        // 0xFFFFFFFF is opaque white, the text colour the My uploads row must have.
        assertEquals(0xFFFFFFFF, ((TextView) drawerRow("My uploads").findViewById(ITEM)).getCurrentTextColor());
        tap(drawerRow("Categories"));
        // Expanding Categories must put every name from array_cat_names on screen, which is why
        // the screen height is raised.
        assertTrue(texts(DRAWER, ITEM).containsAll(asList(activity.getResources().getStringArray(R.array.array_cat_names))));
        // Choosing a category sets the title to it and closes the drawer.
        tap(drawerRow("Architecture"));
        assertEquals("Architecture", title());
        assertFalse(drawerOpen());

        // The drawer is closed here, yet its rows stay laid out, so performClick still reaches
        // them without reopening it.
        tap(drawerRow("Settings"));
        assertEquals(SettingsActivity.class.getName(), nextScreen());
        tap(drawerRow("Rate us"));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RatingDialogFragment));
        // Registers a mail activity answering ACTION_SENDTO on mailto so Help & feedback finds a
        // handler; the started intent is then a chooser that wraps the mail intent in
        // EXTRA_INTENT.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        tap(drawerRow("Help & feedback"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Query from android app", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), nextScreen());
    }

    @Test
    public void drawerFollowsSignInKeepsItsStateAndClosesOnBack() {
        // Signing in before launch makes the activity build its drawer for that user.
        TestData.signIn("u1");
        launch();
        // Index 6 is the row that reads Sign in when nobody is signed in.
        assertEquals("Sign out", texts(DRAWER, ITEM).get(6));
        assertTrue(drawerShows("Ann") && drawerShows("ann@example.org"));
        tap(drawerRow("Categories"));
        tap(drawerRow("Architecture"));

        // recreate destroys the activity and builds a new one from its saved state; the category
        // title, the account header and the selected category must all survive.
        controller.recreate();
        activity = controller.get();
        settle();
        assertEquals("Architecture", title());
        assertTrue(drawerShows("ann@example.org"));
        tap(drawerRow("Categories"));
        assertTrue(drawerRow("Architecture").isSelected());

        openDrawer();
        // Back with the drawer open must only close the drawer, leaving the activity running.
        activity.onBackPressed();
        settle();
        assertFalse(drawerOpen());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bottomNavigationSwitchesTabsAndIgnoresReselection() {
        launch();
        assertEquals("Explore", title());
        tap(activity.findViewById(R.id.popularFragment));
        assertEquals("Popular", title());
        // Holds the fragment that owns the list, so the test can check that reselecting Popular
        // keeps the same instance rather than rebuilding it.
        Fragment popular = FragmentManager.findFragment(activity.findViewById(R.id.recyclerView));
        tap(activity.findViewById(R.id.popularFragment));
        assertSame(popular, FragmentManager.findFragment(activity.findViewById(R.id.recyclerView)));
        tap(activity.findViewById(R.id.favouritesFragment));
        assertEquals("Favourites", title());
        // The bottom navigation's own NavController must also have moved to the Favourites
        // destination, not only the title.
        assertEquals(R.id.favouritesFragment, Navigation.findNavController(activity, R.id.bottomNavFragment).getCurrentDestination().getId());
    }

    @Test
    public void exploreListsEveryWallpaperInTheGrid() {
        launch();
        GridLayoutManager grid = (GridLayoutManager) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getLayoutManager();
        assertEquals(asList("Alpha", "Beta", "Gamma"), titles());
        assertEquals(asList("Ann", "Bo", "Cy"), texts(R.id.recyclerView, R.id.textViewUser));
        // Two columns, and position 0 takes one of them, so no row spans the full width.
        assertEquals(2, grid.getSpanCount());
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(0));
        assertFalse(activity.findViewById(R.id.emptyView).isShown());
    }

    @Test
    public void popularListsAtLeastFiftyThousandDownloadsMostFirst() throws Exception {
        launch();
        tap(activity.findViewById(R.id.popularFragment));
        // The cut-off is inclusive: Alpha at exactly 50,000 stays, Beta at 49,999 is left out, and
        // Gamma at 90,000 comes first.
        assertEquals(asList("Gamma", "Alpha"), titles());

        FirebaseFirestore.getInstance().collection("wallpapers").document("b").update("downloads", 70000);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly in place of a swipe.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(activity.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        settle();
        // After the refresh, Beta at 70,000 sits between Gamma at 90,000 and Alpha at 50,000.
        assertEquals(asList("Gamma", "Beta", "Alpha"), titles());
    }

    @Test
    public void aCategoryListsItsOwnWallpapersOrItsEmptyView() {
        launch();
        Bundle args = new Bundle();
        // Category ids are passed as strings under the key id; this test expects id 3 to be titled
        // Architecture.
        args.putString("id", "3");
        Navigation.findNavController(activity, R.id.navHostFragment).navigate(R.id.action_category, args);
        settle();
        assertEquals("Architecture", title());
        // Only the two documents with cid 3 are listed.
        assertEquals(asList("Alpha", "Gamma"), titles());
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(activity).loggedEvents;
        // The newest analytics event must be view_category, carrying the category's id and name.
        Pair<String, Bundle> logged = events.get(events.size() - 1);
        assertEquals("view_category 3 Architecture", logged.first + " " + logged.second.getString("item_id") + " " + logged.second.getString("item_name"));

        // The bundle is reused and putString replaces the id, so the second navigation goes to
        // category 7 alone.
        args.putString("id", "7");
        Navigation.findNavController(activity, R.id.navHostFragment).navigate(R.id.action_category, args);
        settle();
        assertEquals("Flowers", title());
        assertEquals(Collections.emptyList(), titles());
        // No document has cid 7, so the list is empty and the empty view shows with an empty
        // message.
        assertTrue(emptyShown(""));
    }

    @Test
    public void theStarTogglesTheSignedInUsersFavourite() {
        TestData.signIn("u1");
        launch();
        // Row 0 is Alpha, already in u1's favourites.
        assertEquals(R.drawable.ic_favorite_on, starShown(0));
        // u3 favourites Beta after the list loaded it: u1's taps keep u3's entry
        FirebaseFirestore.getInstance().collection("wallpapers").document("b").update("favourites.u3", true);
        // Row 1 is Beta; each tap must change only the signed-in user's key.
        tap(star(1));
        assertEquals(R.drawable.ic_favorite_on, starShown(1));
        assertEquals(Map.of("u1", true, "u3", true), favourites("b"));
        tap(star(1));
        assertEquals(R.drawable.ic_favorite_off, starShown(1));
        assertEquals(Collections.singletonMap("u3", true), favourites("b"));

        tap(activity.findViewById(R.id.favouritesFragment));
        // Beta was toggled back off, so only Alpha remains among u1's favourites.
        assertEquals(asList("Alpha"), titles());
    }

    @Test
    public void favouritesBelongToEachUserAndNeedSignIn() throws Exception {
        TestData.signIn("u2");
        launch();
        // For u2, Alpha at row 0 is off and Gamma at row 2 is on.
        assertEquals(asList(R.drawable.ic_favorite_off, R.drawable.ic_favorite_on), asList(starShown(0), starShown(2)));
        tap(activity.findViewById(R.id.favouritesFragment));
        assertEquals(asList("Gamma"), titles());

        TestData.wallpapers(DATA);
        // The relaunched screen treats the user as signed out, as the snackbar asking to sign in
        // shows.
        launch();
        tap(star(0));
        assertEquals("Sign in to save your favourites", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // The refused tap wrote nothing: Alpha keeps only its original favourite.
        assertEquals(Collections.singletonMap("u1", true), favourites("a"));
        tap(activity.findViewById(com.google.android.material.R.id.snackbar_action));
        assertEquals(LoginActivity.class.getName(), nextScreen());
        tap(activity.findViewById(R.id.favouritesFragment));
        // Signed out, Favourites lists nothing and shows favourite_empty_text.
        assertEquals(Collections.emptyList(), titles());
        assertTrue(emptyShown(activity.getString(R.string.favourite_empty_text)));
    }

    @Test
    public void myUploadsShowsComingSoonWithRefreshOff() {
        launch();
        openDrawer();
        tap(drawerRow("My uploads"));
        assertEquals("My uploads", title());
        assertTrue(emptyShown("Coming soon"));
        // My uploads has nothing to refresh, so pulling is switched off.
        assertFalse(activity.findViewById(R.id.swipeRefreshLayout).isEnabled());
        tap(drawerRow("Explore"));
        assertEquals("Explore", title());
    }

    @Test
    public void anItemOpensWallpaperActivityWithIt() throws Exception {
        // Set before launch, because the list's thumbnails begin loading as soon as rows are
        // bound.
        System.setProperty(FirebaseStorage.DIR_PROPERTY, "stubs/data/storage");
        launch();
        View row = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0);
        ImageView thumbnail = row.findViewById(R.id.imageViewWallpaper);
        // The thumbnail loads off the main thread, so this polls up to 500 times at 20 ms each,
        // ten seconds, until a BitmapDrawable arrives; the palette colour checked below needs the
        // bitmap.
        for (int i = 0; i < 500 && !(thumbnail.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        tap(row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), next.getComponent().getClassName());
        Wallpaper wallpaper = next.getParcelableExtra("wallpaper");
        // Row 0 is document a, handed on as the wallpaper extra.
        assertEquals("a Alpha", wallpaper.getDocumentId() + " " + wallpaper.getTitle());
        // the thumbnail's palette colours both its card and the wallpaper handed on
        assertEquals(((ColorDrawable) row.findViewById(R.id.bottomLayout).getBackground()).getColor(), wallpaper.getSwatch());
    }
}
