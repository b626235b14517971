/*
 * Shows the wallpapers of one category as a paged list. handleArguments reads the category id and
 * its display name from the fragment arguments; createQuery, the title and the VIEW_CATEGORY event
 * in setupViews then use those fields. handleArguments has to run before createQuery, or the query
 * step throws. View lookups go through a per-view id cache that is emptied when the view is
 * destroyed.
 */
package com.lorrarex.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.lorrarex.utils.Screen;
import com.lorrarex.utils.common.BaseListFragment;
import com.lorrarex.utils.extensions.Analytics;
import com.lorrarex.utils.extensions.AnalyticsEvent;
import com.lorrarex.utils.extensions.AppUtilsKt;

import java.util.HashMap;

public final class CategoryFragment extends BaseListFragment {
    
    private String categoryId;
    
    private String categoryName;
    
    private HashMap viewCache;
    
    @Override    public Screen getScreenType() {
        return Screen.CATEGORY;
    }
    
    @Override    public String getTitle() {
        // String.valueOf turns a null name into the text "null" rather than failing.
        return String.valueOf(this.categoryName);
    }
    
    @Override    public Query createQuery(FirebaseFirestore db) {
        // The field is copied to a local so the null check and the call see the same value.
        String categoryId = this.categoryId;
        if (categoryId != null) {
            return Analytics.queryByCategory(categoryId);
        }
        // Reached when handleArguments never received a non-null bundle, so no category id was
        // ever set.
        throw new NullPointerException();
    }
    
    @Override    public void setupViews(View view) {
        super.setupViews(view);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", this.categoryId);
        bundle.putString("item_name", this.categoryName);
        Analytics.logEvent(this, AnalyticsEvent.VIEW_CATEGORY, bundle);
    }
    
    @Override    public void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);
        if (arguments != null) {
            // A bundle without "id" yields "-1", which is then used for both the name lookup and
            // the query.
            this.categoryId = arguments.getString("id", "-1");
            Context context = getContext();
            // The name stays null when the fragment has no Context yet.
            this.categoryName = context != null ? AppUtilsKt.getCategoryName(context, this.categoryId) : null;
        }
    }
    
    @Override    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    /**
     * Caches views by id. A null root returns null without caching anything. A missing id is
     * stored as null, which counts as a miss and is looked up again next time.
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
        // Clearing after the view is destroyed keeps a recreated view from getting views of the
        // old hierarchy.
        clearViewCache();
    }
}
