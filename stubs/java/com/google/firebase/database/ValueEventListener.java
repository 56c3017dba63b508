// Stand-in for Firebase Realtime Database (not served): listener for the value at a location.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    /**
     * Never called by this stub's queries.
     */
    void onCancelled(DatabaseError databaseError);
}
