// Stand-in for Firebase Realtime Database (not served): a failed read (the in-memory tree never fails).
package com.google.firebase.database;

public class DatabaseError {

    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
