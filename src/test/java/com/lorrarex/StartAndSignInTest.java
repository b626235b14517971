/*
 * Covers app start-up, splash routing, provider sign-in results, skipping, and sign-out through
 * the drawer's account item, all under Robolectric. Tests share the app's preference file through
 * prefs, whose is_skipped and interstitial_ad_counter keys steer and record routing. They read the
 * last analytics event name and started intents from shadows. setUp resets Firestore data, sign-in
 * state and records through TestData. The static helpers build activities, drain the main looper
 * and press the latest dialog's positive button, so every click is followed by idle before its
 * effects are read.
 */
package com.lorrarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.facebook.ads.AudienceNetworkAds;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrarex.ui.activity.LoginActivity;
import com.lorrarex.ui.activity.MainActivity;
import com.lorrarex.ui.activity.SplashActivity;
import com.lorrarex.utils.Preferences;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** App start, splash, sign-in, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Preference file the app reads is_skipped and interstitial_ad_counter from.
     */
    private final SharedPreferences prefs = Preferences.INSTANCE.getPreferences(app);

    @Before
    public void setUp() throws IOException {
        TestData.wallpapers("{}");
    }

    private static void idle() {
        // Runs every task queued on the main looper so clicks, results and snackbars take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpens(Activity activity, Class<?> target) {
        // Fails with NullPointerException if the activity started nothing.
        assertEquals(target.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private String lastEvent() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        return analytics.loggedEvents.get(analytics.loggedEvents.size() - 1).first;
    }

    private static String snackbar(Activity activity) {
        // Idles first so a snackbar posted by the previous step is attached before its text is
        // read.
        idle();
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static MainActivity clickAccountItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicks the action_sign_out view; what follows depends on whether a user is signed in.
        main.findViewById(R.id.action_sign_out).performClick();
        idle();
        return main;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void appStartInitialisesAdsAndFollowsTheTopicPreference() {
        // Calling onCreate again reruns app start-up: ads are initialised and the
        // all_notifications topic follows its preference, subscribed by default and unsubscribed
        // once it is set to false.
        app.onCreate();
        assertTrue(AudienceNetworkAds.isInitialized(app));
        assertEquals("[all_notifications]", FirebaseMessaging.getInstance().subscribedTopics.toString());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_all_notifications", false).commit();
        app.onCreate();
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics.isEmpty());
    }

    @Test
    public void signedInProfilePhotoLoadsIntoTheDrawerHeader() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("stubs/data/storage/red_fox.png"));
        // A local HTTP server on a free port serves the PNG for any path, so the profile photo URL
        // resolves without other network access.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> { x.sendResponseHeaders(200, png.length); x.getResponseBody().write(png); x.close(); });
        server.start();
        Uri photo = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/a.png");
        FirebaseAuth.getInstance().signInForTest(new FirebaseUser("u1", "Ann", null, photo));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView view = main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_current);
        // The image loads off the main thread, so the loop sleeps and idles up to 100 times, about
        // five seconds, until a bitmap appears.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            idle();
        }
        // Stops the server with no delay before the decoded bitmap is checked.
        server.stop(0);
        assertEquals(56, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void splashOpensLoginForANewUserElseMain() {
        // A new user with no skip flag and no sign-in goes to login; either the skip flag or a
        // signed-in user sends the splash to main.
        assertSplashOpens(LoginActivity.class);
        prefs.edit().putBoolean("is_skipped", true).commit();
        assertSplashOpens(MainActivity.class);
        prefs.edit().clear().commit();
        TestData.signIn("u1");
        assertSplashOpens(MainActivity.class);
    }

    private static void assertSplashOpens(Class<?> target) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertOpens(splash, target);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signInWithAProviderOpensMain() {
        // Seeds an earlier skip and a nonzero ad counter so the test can see a successful sign-in
        // clear the skip flag and reset the counter to 0.
        prefs.edit().putBoolean("is_skipped", true).putInt("interstitial_ad_counter", 3).commit();
        LoginActivity login = login();
        login.findViewById(R.id.buttonFacebook).performClick();
        // Each provider button starts the sign-in flow with its provider id in the
        // extra_flow_params list.
        assertEquals("[facebook.com]", shadowOf(login).getNextStartedActivity().getStringArrayListExtra("extra_flow_params").toString());
        login.findViewById(R.id.buttonGoogle).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivity();
        assertEquals("[google.com]", signIn.getStringArrayListExtra("extra_flow_params").toString());
        // Feeds a successful google.com response back as the activity's result.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, IdpResponse.successForTest("google.com", false).toIntent());
        assertEquals("login", lastEvent());
        assertFalse(prefs.getBoolean("is_skipped", true));
        assertEquals(0, prefs.getInt("interstitial_ad_counter", -1));
        assertOpens(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void skipOpensMain() {
        LoginActivity login = login();
        login.findViewById(R.id.buttonSkip).performClick();
        assertEquals("skip_login", lastEvent());
        assertTrue(prefs.getBoolean("is_skipped", false));
        assertOpens(login, MainActivity.class);
    }

    @Test
    public void failedSignInShowsItsSnackbar() {
        // Each row pairs an error code, or null for no result data, with the snackbar text
        // expected for it; a fresh LoginActivity is built for each row.
        Object[][] cases = {{null, "Sign in cancelled"}, {1, "No internet connection"},
                {12, "This account has been disabled"}, {3, "Something went wrong, please try again"}};
        for (Object[] c : cases) {
            LoginActivity login = login();
            login.findViewById(R.id.buttonGoogle).performClick();
            // A null data intent stands for the user backing out; otherwise the code is wrapped in
            // an IdpResponse intent, and both are returned with RESULT_CANCELED.
            Intent data = c[0] == null ? null : IdpResponse.from(new FirebaseUiException((Integer) c[0], "x")).toIntent();
            shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_CANCELED, data);
            assertEquals(c[1], snackbar(login));
        }
    }

    @Test
    public void confirmedSignOutOpensLogin() {
        // While signed in, the account item asks for confirmation; confirming signs out, logs
        // sign_out, opens login and finishes main.
        TestData.signIn("u1");
        MainActivity main = clickAccountItem();
        assertEquals("Do you really want to sign out?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("sign_out", lastEvent());
        assertOpens(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedSignOutOrSignedOutAccountItem() {
        TestData.signIn("u1");
        // Makes sign-out fail so the confirmed dialog leaves the user on main with a snackbar.
        AuthUI.getInstance().setSignOutErrorForTest(new IOException("offline"));
        MainActivity main = clickAccountItem();
        confirm();
        assertEquals("Sign out failed", snackbar(main));
        assertFalse(main.isFinishing());

        // Once signed out, the account item needs no confirmation: it clears is_skipped and opens
        // login while main keeps running.
        FirebaseAuth.getInstance().signOut();
        prefs.edit().putBoolean("is_skipped", true).commit();
        main = clickAccountItem();
        assertFalse(prefs.getBoolean("is_skipped", true));
        assertOpens(main, LoginActivity.class);
        assertFalse(main.isFinishing());
    }
}
