// Stand-in for Firebase Performance Monitoring's FirebasePerformance (com.google.firebase:firebase-perf,
// which no registry here serves). It is not that library: traces are kept on this device and sent nowhere.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String name) {
        return new Trace(name);
    }
}
