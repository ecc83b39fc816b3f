// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database,
// which no registry here serves). It is not that library: a path into the in-memory tree of the
// FirebaseDatabase stand-in.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    static String normalize(String path) {
        StringBuilder builder = new StringBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            if (builder.length() > 0) builder.append('/');
            builder.append(segment);
        }
        return builder.toString();
    }

    public DatabaseReference child(String pathString) {
        String childPath = normalize(pathString);
        return new DatabaseReference(database, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /** Reads the value now stored at this path; a path with no value gives a snapshot of null. */
    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(database.values.get(path)));
    }
}
