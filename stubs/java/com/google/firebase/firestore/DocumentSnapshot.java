/*
 * Stand-in for com.google.firebase.firestore.DocumentSnapshot (Cloud Firestore for Android), which
 * is not served here: the fields a DocumentReference.get() found in the in-memory store, or none
 * if the document was never written. Only the members the app calls.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    /** The value of the field, or null if the field or the document does not exist. */
    public Object get(String field) {
        // A dotted name is looked up as one key here, whereas Firestore reads it as a path to a
        // nested field.
        return fields == null ? null : fields.get(field);
    }
}
