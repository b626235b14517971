/*
 * Login screen that offers Facebook or Google sign-in through FirebaseUI, or a way to skip signing
 * in. Each sign-in button starts the FirebaseUI flow with one provider under request code 123.
 * onActivityResult then either records the login, clears the skip flag and the interstitial ad
 * counter and opens MainActivity, or shows a snackbar explaining the failure. Skipping sets the
 * is_skipped preference and opens MainActivity directly; both exits finish this activity, so Back
 * does not return to it.
 */
package com.lorrarex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.lorrarex.R;
import com.lorrarex.utils.Preferences;
import com.lorrarex.utils.Screen;
import com.lorrarex.utils.common.BaseActivity;
import com.lorrarex.utils.extensions.Analytics;
import com.lorrarex.utils.extensions.AnalyticsEvent;
import com.lorrarex.utils.extensions.AppUtilsKt;
import com.lorrarex.utils.extensions.SnackbarExtensionsKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static final Companion companion = new Companion(null);
    /**
     * onActivityResult uses this value to recognise the FirebaseUI result; results with any other
     * request code pass through untouched.
     */
    private static final int RC_SIGN_IN = 123;
    /**
     * Created lazily by findViewCached and maps each view id to the view found for it.
     */
    private HashMap viewCache;

    @Override
    public Screen getScreenConfig() {
        return Screen.LOGIN;
    }

    @Override
    public void initViews() {
        ((MaterialButton)findViewCached(R.id.buttonFacebook)).setOnClickListener(this);
        ((MaterialButton)findViewCached(R.id.buttonGoogle)).setOnClickListener(this);
        ((MaterialButton)findViewCached(R.id.buttonSkip)).setOnClickListener(this);
    }

    /**
     * Start the FirebaseUI sign in screen with the providers specified in the param.
     */
    private final void startSignIn(ArrayList<AuthUI.IdpConfig> providers) {
        // Any exception while building or launching the sign-in intent is logged and swallowed, so
        // the press then has no visible effect.
        try {
            AuthUI.SignInIntentBuilder builder = AuthUI.getInstance().createSignInIntentBuilder();
            builder.setAvailableProviders(providers);
            startActivityForResult(builder.build(), RC_SIGN_IN);
        } catch (Exception exception) {
            AppUtilsKt.logIt(exception);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RC_SIGN_IN) {
            IdpResponse response = IdpResponse.fromResultIntent(intent);
            // Every result code but RESULT_OK is handled as a failure or a cancellation below.
            if (resultCode == RESULT_OK) {
                // A null response on RESULT_OK skips the analytics event but still completes the
                // login below.
                if (response != null) {
                    String providerType = response.getProviderType();
                    if (providerType != null) {
                        Analytics.sendLoginEvent(this, providerType, response.isNewUser());
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                // Marks the user as no longer skipping login and restarts the interstitial counter
                // at 0 before MainActivity opens.
                Preferences.INSTANCE.setPreference(getSharedPrefs(), "is_skipped", Boolean.valueOf(false));
                Preferences.INSTANCE.setPreference(getSharedPrefs(), "interstitial_ad_counter", Integer.valueOf(0));
                MainActivity.companion.start(this);
                finish();
            } else if (response == null) {
                // A non-OK result with no response is treated as the user backing out of the flow.
                SnackbarExtensionsKt.showSnackbarRes(this, R.string.sign_in_cancelled, Snackbar.LENGTH_LONG);
            } else if (response.getError() != null && response.getError().getErrorCode() == 1) {
                // Error code 1 reaches this message and code 12 the account-disabled one; a
                // response with any other code, or with no error at all, gets the unknown-error
                // snackbar.
                SnackbarExtensionsKt.showSnackbarRes(this, R.string.no_internet_connection, Snackbar.LENGTH_LONG);
            } else if (response.getError() != null && response.getError().getErrorCode() == 12) {
                SnackbarExtensionsKt.showSnackbarRes(this, R.string.account_disabled, Snackbar.LENGTH_LONG);
            } else {
                SnackbarExtensionsKt.showSnackbarRes(this, R.string.unknown_error, Snackbar.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Clicks from any view other than the three buttons fall through and do nothing.
        switch (view.getId()) {
            case R.id.buttonFacebook:
                // The one-element provider list means FirebaseUI offers only this provider.
                startSignIn(CollectionsKt.arrayListOf(new AuthUI.IdpConfig[]{new AuthUI.IdpConfig.FacebookBuilder().build()}));
                return;
            case R.id.buttonGoogle:
                startSignIn(CollectionsKt.arrayListOf(new AuthUI.IdpConfig[]{new AuthUI.IdpConfig.GoogleBuilder().build()}));
                return;
            case R.id.buttonSkip:
                Analytics.logEvent(this, AnalyticsEvent.SKIP_LOGIN, null);
                // Sets is_skipped to true; the success path above and MainActivity's sign-in item
                // set it back to false.
                Preferences.INSTANCE.setPreference(getSharedPrefs(), "is_skipped", Boolean.valueOf(true));
                MainActivity.companion.start(this);
                finish();
                return;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_login;
    }

    /**
     * Calls findViewById only on a cache miss. A stored null also counts as a miss, so an id with
     * no view is looked up again on each call.
     */
    public View findViewCached(int id)
    {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // No intent flags are added, so the launching activity stays on the back stack unless
            // it finishes itself.
            context.startActivity(new Intent(context, LoginActivity.class));
        }

        /**
         * Called only by the static companion field; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
