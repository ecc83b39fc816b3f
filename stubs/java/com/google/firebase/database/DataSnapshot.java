// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database,
// which no registry here serves). It is not that library: the value read at one path of the
// in-memory tree of the FirebaseDatabase stand-in.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
