// Stand-in for Firebase Auth's FirebaseAuth: nobody is signed in until a test calls signInForTest.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    // Test hook: the sign-in service's answer for a user
    public void signInForTest(FirebaseUser user) {
        currentUser = user;
    }
}
