/*
 * Opens SearchActivity on two tagged wallpapers and drives its toolbar SearchView by submitting
 * queries. It then checks the grid, the empty view text, logged search events, the soft keyboard
 * and the pull-to-refresh state. setUp finds the SearchView as the action view of the search menu
 * item. submit sets and submits a query, then idles the looper so results are bound before
 * assertions.
 */
package com.lorrarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lorrarex.ui.activity.SearchActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private SearchActivity activity;
    private SearchView searchView;

    @Before
    public void setUp() throws Exception {
        // Document a is tagged sunset and red and b only sea, so one tag search can tell them
        // apart.
        TestData.wallpapers("{\"a\": {\"documentId\": \"a\", \"title\": \"Red Dusk\", \"tags\": [\"sunset\", \"red\"], \"wallpaper_thumb\": \"a.png\"},"
                + "\"b\": {\"documentId\": \"b\", \"title\": \"Sea\", \"tags\": [\"sea\"], \"wallpaper_thumb\": \"b.png\"}}");
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Idles so the activity's start-up work finishes before the menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        searchView = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
    }

    private String emptyText() {
        return ((TextView) activity.findViewById(R.id.textViewEmpty)).getText().toString();
    }

    private List<String> searchTerms() {
        List<String> terms = new ArrayList<>();
        for (Pair<String, Bundle> e : FirebaseAnalytics.getInstance(activity).loggedEvents) {
            // Collects the search_term of every search event in logging order.
            if (e.first.equals("search")) terms.add(e.second.getString("search_term"));
        }
        return terms;
    }

    private void submit(String term) {
        // The true argument submits the query as if the user pressed search.
        searchView.setQuery(term, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchListsWallpapersWithTheTag() throws Exception {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        // The search box opens expanded, and refresh stays off until a search has run.
        assertFalse(searchView.isIconified());
        assertFalse(refresh.isEnabled());
        // The user signs in only after launch, yet the star tap below still saves a favourite.
        TestData.signIn("u1");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard so the test can check that submitting hides it.
        imm.showSoftInput(searchView, 0);

        submit("Sunset");

        assertFalse(shadowOf(imm).isSoftInputVisible());
        // The term is logged as typed, capital and all, though it still matched the lower-case tag
        // sunset.
        assertEquals(Arrays.asList("Sunset"), searchTerms());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Red Dusk", ((TextView) list.getChildAt(0).findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        // The spinner must be stopped once results arrive.
        assertFalse(refresh.isRefreshing());
        ImageView star = list.getChildAt(0).findViewById(R.id.imageViewFavourite);
        star.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_favorite_on, shadowOf(star.getDrawable()).getCreatedFromResId());

        // b gains the sunset tag after the search ran, so it can appear only through a refresh.
        FirebaseFirestore.getInstance().collection("wallpapers").document("b").update("tags", Arrays.asList("sea", "sunset"));
        // Refresh is enabled once a search has been made.
        assertTrue(refresh.isEnabled());
        // a pull calls its listener only once its spinner's animation is drawn, which Robolectric does not do
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // The refresh reran the same term, which now matches both documents.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyTermDoesNothingAndNoMatchSaysSo() {
        assertEquals("Search wallpapers by tag", emptyText());
        submit("");
        // An empty term logs nothing and leaves the prompt unchanged.
        assertTrue(searchTerms().isEmpty());
        assertEquals("Search wallpapers by tag", emptyText());

        submit("forest");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        // A term with no match shows the empty view quoting the term.
        assertEquals("No wallpapers found for \"forest\"", emptyText());
    }
}
