// Stand-in for Firebase Authentication's AuthResult (com.google.firebase:firebase-auth, which no
// registry here serves). It is not that library: sign-in is not rebuilt, this only lets the code run.
package com.google.firebase.auth;

/** Result of a sign-in. */
public interface AuthResult {
}
