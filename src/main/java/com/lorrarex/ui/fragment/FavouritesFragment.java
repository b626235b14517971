/*
 * Lists the user's favourite wallpapers. The base list fragment runs the favourites query.
 * setupViews then forces the empty state when the user is signed out, and fills the shared empty
 * view with a heart icon and a favourites-specific message. Views come from an id cache that is
 * cleared when the view is destroyed.
 */
package com.lorrarex.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.lorrarex.R;
import com.lorrarex.utils.Screen;
import com.lorrarex.utils.common.BaseListFragment;
import com.lorrarex.utils.extensions.Analytics;
import com.lorrarex.utils.extensions.ImageViewExtensionsKt;

import java.util.HashMap;

public final class FavouritesFragment extends BaseListFragment {
    
    private HashMap viewCache;
    
    @Override    public Screen getScreenType() {
        return Screen.FAVOURITES;
    }
    
    @Override    public String getTitle() {
        return getString(R.string.favourites);
    }
    
    @Override    public Query createQuery(FirebaseFirestore db) {
        return Analytics.getFavouritesQuery();
    }
    
    @Override    public void setupViews(View view) {
        // The base setup runs first, so the empty-state views it manages exist before they are
        // changed below.
        super.setupViews(view);
        // When signed out, the empty state is shown whatever the query returns.
        if (Analytics.isSignedOut()) {
            setEmptyState(true);
        }
        // The empty image and text are set every time, whether or not the empty state is visible,
        // so they are ready whenever the list turns out empty.
        AppCompatImageView imageViewEmpty = (AppCompatImageView) findViewCached(R.id.imageViewEmpty);
        ImageViewExtensionsKt.loadImageResource(imageViewEmpty, R.drawable.ic_favorite_on);
        TextView textViewEmpty = (AppCompatTextView) findViewCached(R.id.textViewEmpty);
        textViewEmpty.setText(getString(R.string.favourite_empty_text));
    }
    
    @Override    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    /**
     * Caches lookups by id. It returns null before the view exists, and a cached null counts as a
     * miss.
     */
    @Override    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    @Override    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so cached views don't outlive the destroyed hierarchy.
        clearViewCache();
    }
}
