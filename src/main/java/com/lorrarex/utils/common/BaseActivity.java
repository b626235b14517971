/*
 * Base for screens. In onCreate it inflates the subclass layout, passes the launching intent's
 * extras to handleExtras and then calls initViews, so extras are read before views are set up.
 * Each onResume reports getScreenConfig to Analytics, and the toolbar home button acts as back.
 */
package com.lorrarex.utils.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrarex.utils.Preferences;
import com.lorrarex.utils.Screen;
import com.lorrarex.utils.extensions.Analytics;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutRes();

    public abstract void initViews();

    public abstract Screen getScreenConfig();

    /**
     * The preferences are created only on the first getSharedPrefs call and reused after that.
     */
    private final Lazy<SharedPreferences> sharedPrefs = LazyKt.lazy(() -> Preferences.INSTANCE.getPreferences(this));

    public final SharedPreferences getSharedPrefs() {
        return sharedPrefs.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout of 0 skips setContentView and leaves the content to the subclass.
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
        }
        Intent intent = getIntent();
        // getExtras is null when the intent carries no extras, so overrides of handleExtras must
        // accept null.
        handleExtras(intent.getExtras());
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.sendScreenView(this, getScreenConfig());
    }

    public void handleExtras(Bundle extras) {}
}
