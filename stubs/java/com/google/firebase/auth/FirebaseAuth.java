// Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase:firebase-auth, which no
// registry here serves). It is not that library: sign-in is not rebuilt, an anonymous sign-in
// completes at once on this device, with no server.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInAnonymously() {
        return Tasks.forResult(new AuthResult() {
        });
    }
}
