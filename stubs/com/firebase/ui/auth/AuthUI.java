// Stand-in for FirebaseUI Auth's AuthUI: signs out of the Auth stand-in and builds the intent of the stand-in sign-in screen.
package com.firebase.ui.auth;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public final class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();
    private Exception signOutError;

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    // A failed provider sign-out fails the task and leaves the user signed in.
    public Task<Void> signOut(Context context) {
        // Only FirebaseAuth is signed out here and the context is unused; AuthUI also signs out of
        // the Google and Facebook providers.
        Exception error = signOutError;
        signOutError = null;
        if (error != null) {
            return Tasks.forException(error);
        }
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    // Test hook: the next signOut fails with this error (the provider could not be signed out of)
    public void setSignOutErrorForTest(Exception error) {
        signOutError = error;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public final class SignInIntentBuilder {
        private final ArrayList<String> providers = new ArrayList<>();

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            // Duplicate providers are kept, where AuthUI rejects a provider set twice with
            // IllegalArgumentException.
            providers.clear();
            for (IdpConfig config : idpConfigs) {
                providers.add(config.getProviderId());
            }
            return this;
        }

        // The provider ids travel as the string list extra "extra_flow_params".
        public Intent build() {
            return new Intent(ActivityThread.currentApplication(), KickoffActivity.class)
                    .putStringArrayListExtra(KickoffActivity.EXTRA_FLOW_PARAMS, providers);
        }
    }

    public static final class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static final class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig("facebook.com");
            }
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }
    }
}
