/*
 * Base for fragments that ties each lifecycle step to a subclass hook. onCreate hands the
 * arguments to handleArguments, and onCreateView sets the action bar title and inflates
 * getLayoutRes. onViewCreated passes the inflated view to setupViews, onStart calls loadData and
 * onResume reports getScreenType to Analytics. Because loadData runs on every start, it runs again
 * each time the fragment is started anew.
 */
package com.lorrarex.utils.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrarex.utils.Screen;
import com.lorrarex.utils.extensions.Analytics;

/**
 * A simple {@link Fragment} subclass.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Views
     **/
    public abstract void setupViews(View itemView);

    /**
     * Layout resource
     **/
    public abstract int getLayoutRes();

    /**
     * Data loading
     **/
    public void loadData() {}

    /**
     * Screen Name
     **/
    public abstract Screen getScreenType();

    /**
     * Action bar Title
     **/
    public abstract String getTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // The title is set only when the host is an AppCompatActivity that has a support action
        // bar; otherwise this step is skipped.
        AppCompatActivity act = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
        if (act != null) {
            ActionBar actionBar = act.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getTitle());
            }
        }
        // Passing false keeps the view unattached, because the fragment manager adds it to
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when no arguments were set, so handleArguments must accept null.
        handleArguments(getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // The null check skips the report when no activity is attached.
        if (activity != null) {
            Analytics.sendScreenView(activity, getScreenType());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    public void handleArguments(Bundle extras) {}

    public abstract View findViewCached(int id);

    public abstract void clearViewCache();
}
