// Stand-in for Firebase Realtime Database (not served): an in-memory tree that keeps what is written.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

/**
 * The database of an app: a JSON tree kept in memory for the life of the process.
 */
public class FirebaseDatabase {

    private static final JsonObject sRoot = new JsonObject();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        // The app is ignored; every instance shares one in-memory tree.
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(sRoot, new String[0]);
    }
}
