/*
 * Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore for Android), which
 * is not served here. set() stores the fields in FirebaseFirestore's in-memory store, get() reads
 * them back; both answer with a completed com.google.android.gms.tasks.Task, as the real ones do
 * once the write or read is done. Only the members the app calls.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** Overwrites the document with the fields of data (a Map of field name to value). */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        synchronized (firestore.documents) {
            // Only a Map is accepted here. Firestore's set also takes a POJO and stores its
            // properties as fields.
            firestore.documents.put(path, new HashMap<>((Map<String, Object>) data));
        }
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> fields;
        synchronized (firestore.documents) {
            Map<String, Object> stored = firestore.documents.get(path);
            fields = stored == null ? null : new HashMap<>(stored);
        }
        return Tasks.forResult(new DocumentSnapshot(fields));
    }
}
