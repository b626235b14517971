// Stand-in for FirebaseUI Auth's FirebaseUiException: a sign-in error with its ErrorCodes value.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {
    private final int errorCode;

    public FirebaseUiException(int code, String message) {
        super(message);
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
