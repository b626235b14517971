/*
 * Hosts the explore screen's bottom navigation. setupViews binds the bottom navigation bar to the
 * activity's NavController, so picking a tab navigates within the nested host. Views are found
 * through an id cache that is dropped on onDestroyView.
 */
package com.lorrarex.ui.fragment;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorrarex.R;
import com.lorrarex.utils.Screen;
import com.lorrarex.utils.common.BaseFragment;

import java.util.HashMap;

public final class ExploreBaseFragment extends BaseFragment {
    
    private HashMap viewCache;
    
    @Override    public Screen getScreenType() {
        return Screen.EXPLORE_BASE;
    }
    
    @Override    public String getTitle() {
        return getString(R.string.explore);
    }
    
    @Override    public void setupViews(View view) {
        // The controller belongs to the activity's view tree under bottomNavFragment, so that host
        // must already be in the activity when setupViews runs.
        NavController navController = Navigation.findNavController(requireActivity(), R.id.bottomNavFragment);
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewCached(R.id.bottomNavigationView);
        // Links tab selection to navigation. The next line registers a no-op reselect listener;
        // with one set, tapping the current tab calls it instead of the selection path, so no
        // navigation is repeated.
        NavigationUI.setupWithNavController(bottomNavigationView, navController);
        ((BottomNavigationView) findViewCached(R.id.bottomNavigationView)).setOnNavigationItemReselectedListener(ReselectListener.INSTANCE);
    }
    
    @Override    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    @Override    public int getLayoutRes() {
        return R.layout.fragment_explore_base;
    }
    
    /**
     * Each id is looked up once and then cached. It returns null before the view exists, and a
     * missing id is retried on each call because a cached null counts as a miss.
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
        // Dropping cached views here keeps them from outliving their hierarchy.
        clearViewCache();
    }
}
