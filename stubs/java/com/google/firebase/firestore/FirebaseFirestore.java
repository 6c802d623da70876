/*
 * Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore for Android), which is
 * not served here. An in-memory document store: what DocumentReference.set writes is kept for the
 * life of the process and read back by DocumentReference.get. Only the members the app calls.
 */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Documents by path ("collection/document"), each a map of field values. */
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        // Any path is taken here, whereas Firestore rejects a null path or one with an even number
        // of segments.
        return new CollectionReference(this, collectionPath);
    }
}
