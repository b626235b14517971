// Stand-in for Cloud Firestore's CollectionReference: a query over all documents of a collection.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    /**
     * Slashes are not parsed as nested paths.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collection, documentPath);
    }
}
