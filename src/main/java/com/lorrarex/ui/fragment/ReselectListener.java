/*
 * Listens for the bottom navigation bar's current tab being tapped again and ignores the tap.
 */
package com.lorrarex.ui.fragment;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

final class ReselectListener implements BottomNavigationView.OnNavigationItemReselectedListener {
    
    /**
     * Holds no state, so one shared instance serves every bar it is registered on.
     */
    public static final ReselectListener INSTANCE = new ReselectListener();
    
    /* Reselecting the current tab does nothing. */
    @Override    public final void onNavigationItemReselected(MenuItem menuItem) {
    }
}
