// Stand-in for Cloud Firestore's DocumentReference: updates one document of the in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    // Sets a (dotted) field of an existing document; a FieldValue.increment adds to the stored number,
    // FieldValue.delete removes the field.
    public Task<Void> update(String field, Object value) {
        try {
            Map<String, Object> target = firestore.documents(collection).get(id);
            if (target == null) {
                // Fails with IllegalStateException, where Firestore gives
                // FirebaseFirestoreException with code NOT_FOUND.
                return Tasks.forException(new IllegalStateException("NOT_FOUND: No document to update: " + collection + "/" + id));
            }
            String[] parts = field.split("\\.");
            for (int i = 0; i < parts.length - 1; i++) {
                if (!(target.get(parts[i]) instanceof Map)) {
                    target.put(parts[i], new LinkedHashMap<String, Object>());
                }
                target = (Map<String, Object>) target.get(parts[i]);
            }
            String last = parts[parts.length - 1];
            if (value == FieldValue.delete()) {
                target.remove(last);
            } else {
                target.put(last, value instanceof FieldValue ? ((FieldValue) value).applyTo(target.get(last)) : FirebaseFirestore.copy(value));
            }
            // Complete on return, where Firestore completes the task asynchronously.
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
