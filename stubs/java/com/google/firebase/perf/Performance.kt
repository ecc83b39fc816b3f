// Stand-in for the Kotlin entry of Firebase Performance Monitoring (com.google.firebase:firebase-perf,
// which no registry here serves). It is not that library.
package com.google.firebase.perf

import com.google.firebase.Firebase

/** The performance instance of the default app. */
fun getPerformance(firebase: Firebase): FirebasePerformance = FirebasePerformance.getInstance()
