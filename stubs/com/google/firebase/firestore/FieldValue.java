// Stand-in for Cloud Firestore's FieldValue: a server-side increment, or a field's deletion, applied by
// DocumentReference.update.
package com.google.firebase.firestore;

public class FieldValue {
    private static final FieldValue DELETE = new FieldValue(0);
    private final long increment;

    private FieldValue(long increment) {
        this.increment = increment;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }

    public static FieldValue delete() {
        return DELETE;
    }

    // A number field grows by the increment; a missing or non-number field becomes the increment.
    Object applyTo(Object old) {
        if (old instanceof Double) {
            return (Double) old + increment;
        }
        return old instanceof Long ? (Long) old + increment : increment;
    }
}
