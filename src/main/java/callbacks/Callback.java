/*
 * Volley error listener for the feed request. Every VolleyError, whatever its cause, leads to the
 * same long snackbar with the unknown-error text on the held activity, and the error itself is
 * never read.
 */
package callbacks;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.lorrarex.R;
import com.lorrarex.utils.extensions.SnackbarExtensionsKt;

/**
 * The feed request failed: the user is told.
 */
public final class Callback implements Response.ErrorListener {

    private final Activity activity;

    public Callback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SnackbarExtensionsKt.showSnackbarRes(activity, R.string.unknown_error, Snackbar.LENGTH_LONG);
    }
}
