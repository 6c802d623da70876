/*
 * Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore for Android), which
 * is not served here: names a collection of the in-memory store of FirebaseFirestore. Only the
 * members the app calls.
 */
package com.google.firebase.firestore;

public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        // Any string is joined with a slash here, whereas Firestore rejects a null or malformed
        // document path with an exception.
        return new DocumentReference(firestore, path + "/" + documentPath);
    }
}
