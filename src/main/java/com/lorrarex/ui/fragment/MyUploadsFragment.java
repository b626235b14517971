/*
 * Shows a placeholder for the user's uploads. It reuses the list layout but loads no data:
 * setupViews disables pull-to-refresh, makes the empty view visible, and fills it with an uploads
 * icon and a "coming soon" text. Views come from an id cache cleared on onDestroyView.
 */
package com.lorrarex.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrarex.R;
import com.lorrarex.utils.Screen;
import com.lorrarex.utils.common.BaseFragment;
import com.lorrarex.utils.extensions.ImageViewExtensionsKt;
import com.lorrarex.utils.extensions.ViewExtensionsKt;

import java.util.HashMap;

public final class MyUploadsFragment extends BaseFragment {
    
    private HashMap viewCache;
    
    @Override    public Screen getScreenType() {
        return Screen.MY_UPLOADS;
    }
    
    @Override    public String getTitle() {
        return getString(R.string.my_uploads);
    }
    
    @Override    public void setupViews(View view) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewCached(R.id.swipeRefreshLayout);
        // Disabled because there is no list here to refresh.
        swipeRefreshLayout.setEnabled(false);
        LinearLayout emptyView = (LinearLayout) findViewCached(R.id.emptyView);
        // The empty view is shown without any check, so this screen always shows the placeholder.
        ViewExtensionsKt.show(emptyView);
        AppCompatImageView imageViewEmpty = (AppCompatImageView) findViewCached(R.id.imageViewEmpty);
        ImageViewExtensionsKt.loadImageResource(imageViewEmpty, R.drawable.ic_my_uploads);
        TextView textViewEmpty = (AppCompatTextView) findViewCached(R.id.textViewEmpty);
        textViewEmpty.setText(getString(R.string.coming_soon_text));
    }
    
    @Override    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    @Override    public int getLayoutRes() {
        // The shared list layout supplies swipeRefreshLayout, emptyView, imageViewEmpty and
        // textViewEmpty, which setupViews looks up. A layout without these ids makes the casts or
        // calls fail.
        return R.layout.fragment_base_list;
    }
    
    /**
     * Each id is looked up once. A null root returns null without caching, and a missing id is
     * cached as null and looked up again next time.
     */
    public View findViewCached(int id) {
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
        // Cleared after destroy so a new view hierarchy is searched afresh.
        clearViewCache();
    }
}
