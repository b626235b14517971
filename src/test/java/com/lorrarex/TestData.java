/*
 * Static helpers the tests call from their set-up to give each test fresh Firestore data, a
 * signed-out state, cleared topic and crash records and no leftover snackbar, plus a way to sign
 * in a user by uid. The JSON file is written and its path set as a system property before
 * FirebaseFirestore.resetForTest runs.
 */
package com.lorrarex;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Shared test set-up: each test's own Firestore data, a clean sign-in state and clean records. */
public final class TestData {
    private TestData() {}

    /** Loads the given wallpapers ({"id": {fields}, ...}) into the Firestore stand-in, signed out, records cleared. */
    public static void wallpapers(String json) throws IOException {
        File file = File.createTempFile("firestore", ".json");
        // The temporary file is deleted when the JVM exits; the given JSON becomes the wallpapers
        // collection, so an empty object yields an empty collection.
        file.deleteOnExit();
        Files.write(file.toPath(), ("{\"wallpapers\": " + json + "}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseFirestore.DATA_PROPERTY, file.getPath());
        FirebaseFirestore.resetForTest();
        FirebaseAuth.getInstance().signOut();
        FirebaseMessaging.getInstance().subscribedTopics.clear();
        Crashlytics.loggedExceptions.clear();
        Crashlytics.loggedMessages.clear();
        resetSnackbars();
    }

    /**
     * Material keeps the shown snackbar in a static manager; Robolectric drops its dismiss messages
     * between tests, so a stale one would hold back the next test's snackbar.
     */
    public static void resetSnackbars() {
        try {
            // Sets the static snackbarManager field to null through reflection; a missing class or
            // field turns into an IllegalStateException that fails the calling test.
            Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static FirebaseUser signIn(String uid) {
        // The user has a fixed display name and email and no photo, and is returned so tests can
        // inspect it.
        FirebaseUser user = new FirebaseUser(uid, "Ann", "ann@example.org", null);
        FirebaseAuth.getInstance().signInForTest(user);
        return user;
    }
}
