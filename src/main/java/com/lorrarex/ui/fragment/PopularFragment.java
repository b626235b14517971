/*
 * Lists wallpapers for the popular screen as a paged list. The base list fragment takes its query
 * from createQuery and the title from a string resource. Views are cached by id and dropped when
 * the view is destroyed.
 */
package com.lorrarex.ui.fragment;

import android.view.View;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.lorrarex.R;
import com.lorrarex.utils.Screen;
import com.lorrarex.utils.common.BaseListFragment;
import com.lorrarex.utils.extensions.Analytics;

import java.util.HashMap;

public final class PopularFragment extends BaseListFragment {
    
    private HashMap viewCache;
    
    @Override    public Screen getScreenType() {
        return Screen.POPULAR;
    }
    
    @Override    public String getTitle() {
        return getString(R.string.popular);
    }
    
    @Override    public Query createQuery(FirebaseFirestore db) {
        // Uses the downloads query from Analytics and ignores the passed FirebaseFirestore.
        return Analytics.getDownloadsQuery();
    }
    
    @Override    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    /**
     * A null root gives null with nothing cached; a cached null counts as a miss.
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
        // Emptied after destroy so no stale views are returned.
        clearViewCache();
    }
}
