// Stand-in for FirebaseUI Auth's sign-in screen: no sign-in service here, so it returns "cancelled" at once.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

public class KickoffActivity extends Activity {
    static final String EXTRA_FLOW_PARAMS = "extra_flow_params";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
