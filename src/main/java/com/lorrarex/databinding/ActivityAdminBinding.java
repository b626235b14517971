/*
 * Plain holder for the already-found views of the admin layout. The constructor only stores what
 * it is given, so whoever builds it must pass the matching views, and the final fields never
 * change afterwards.
 */
package com.lorrarex.databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of layout activity_admin.
 */
public final class ActivityAdminBinding {

    public final LinearLayout root;

    public final AppCompatCheckBox checkboxFCM;

    public final RecyclerView recyclerView;

    public final AppCompatSpinner spinner;

    public ActivityAdminBinding(LinearLayout root, AppCompatCheckBox checkboxFCM, RecyclerView recyclerView,
                                AppCompatSpinner spinner) {
        this.root = root;
        this.checkboxFCM = checkboxFCM;
        this.recyclerView = recyclerView;
        this.spinner = spinner;
    }
}
