/*
 * Settings screen that hosts SettingsFragment in its container below a toolbar showing an up arrow
 * and the settings title. initViews installs the toolbar first and then adds the fragment in a
 * committed transaction. findViewCached memoizes view lookups by id, and the companion's start
 * opens the screen from any context.
 */
package com.lorrarex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.lorrarex.R;
import com.lorrarex.ui.fragment.SettingsFragment;
import com.lorrarex.utils.Screen;
import com.lorrarex.utils.common.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class SettingsActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);
    /**
     * Created lazily by findViewCached and maps each view id to the view found for it.
     */
    private HashMap viewCache;

    /**
     * The toolbar must be installed before getSupportActionBar() can return the action bar that the next steps
     * configure.
     */
    private final void setupToolbar() {
        setSupportActionBar((Toolbar)findViewCached(R.id.toolbar));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() may return null, so each step checks for it separately.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.settings));
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_settings;
    }

    @Override
    public Screen getScreenConfig() {
        return Screen.SETTINGS;
    }

    @Override
    public void initViews() {
        // Runs before the fragment transaction, so the action bar is configured by the time the
        // fragment is added.
        this.setupToolbar();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, new SettingsFragment());
        fragmentTransaction.commit();
    }

    /**
     * Same memoized lookup as in the other activities: findViewById runs on a cache miss, and a
     * stored null also reads as a miss, so an absent view is searched for again.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View found = this.findViewById(id);
            this.viewCache.put(id, found);
            view = found;
        }

        return view;
    }

    public static final class Companion {

        private Companion()
        {
        }

        /**
         * Unlike MainActivity's start, a null context throws a NullPointerException through
         * throwNpe instead of being ignored.
         */
        public final void start(Context context) {
            Intent intent = new Intent(context, SettingsActivity.class);
            if (context != null) {
                context.startActivity(intent);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        /**
         * Called only by the static companion field; the marker argument is unused.
         */
        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }

}
