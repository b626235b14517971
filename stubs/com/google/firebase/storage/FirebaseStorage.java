// Stand-in for Firebase Storage's FirebaseStorage: a bucket that is the folder named by the system property storage.dir.
package com.google.firebase.storage;

public class FirebaseStorage {
    public static final String DIR_PROPERTY = "storage.dir";
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }
}
