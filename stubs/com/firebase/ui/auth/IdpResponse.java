// Stand-in for FirebaseUI Auth's IdpResponse: the outcome of a sign-in, carried in the result intent.
package com.firebase.ui.auth;

import android.content.Intent;
import android.os.Bundle;

/**
 * Unlike FirebaseUI's Parcelable IdpResponse, this one keeps only the provider, the new-user flag
 * and the error, and it travels in the intent as a Bundle extra.
 */
public class IdpResponse {
    private static final String EXTRA_IDP_RESPONSE = "extra_idp_response";
    private final String providerType;
    private final boolean newUser;
    private final FirebaseUiException error;

    private IdpResponse(String providerType, boolean newUser, FirebaseUiException error) {
        this.providerType = providerType;
        this.newUser = newUser;
        this.error = error;
    }

    // Null when the intent carries no response (the user backed out of sign-in).
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        Bundle extras = resultIntent == null ? null : resultIntent.getBundleExtra(EXTRA_IDP_RESPONSE);
        if (extras == null) {
            return null;
        }
        // The error is rebuilt as a new exception that holds only the code and the message.
        FirebaseUiException error = extras.containsKey("errorCode")
                ? new FirebaseUiException(extras.getInt("errorCode"), extras.getString("errorMessage")) : null;
        return new IdpResponse(extras.getString("providerType"), extras.getBoolean("newUser"), error);
    }

    public static IdpResponse from(Exception e) {
        FirebaseUiException error = e instanceof FirebaseUiException ? (FirebaseUiException) e : new FirebaseUiException(0, e.getMessage());
        return new IdpResponse(null, false, error);
    }

    // Test hook: the response of a successful sign-in with that provider ("google.com", "facebook.com")
    public static IdpResponse successForTest(String providerType, boolean newUser) {
        return new IdpResponse(providerType, newUser, null);
    }

    public Intent toIntent() {
        Bundle extras = new Bundle();
        extras.putString("providerType", providerType);
        extras.putBoolean("newUser", newUser);
        if (error != null) {
            extras.putInt("errorCode", error.getErrorCode());
            extras.putString("errorMessage", error.getMessage());
        }
        return new Intent().putExtra(EXTRA_IDP_RESPONSE, extras);
    }

    public String getProviderType() {
        return providerType;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public FirebaseUiException getError() {
        return error;
    }
}
