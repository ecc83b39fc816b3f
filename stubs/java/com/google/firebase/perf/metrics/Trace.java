// Stand-in for Firebase Performance Monitoring's Trace (com.google.firebase:firebase-perf, which no
// registry here serves). It is not that library: a trace times itself and keeps its attributes, and
// nothing is uploaded.
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

public class Trace {

    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startTimeMillis = -1L;
    private long stopTimeMillis = -1L;

    public Trace(String name) {
        this.name = name;
    }

    /** A trace runs once: a second start, or a start after stop, is ignored. */
    public void start() {
        if (startTimeMillis < 0L) {
            startTimeMillis = System.currentTimeMillis();
        }
    }

    public void stop() {
        if (startTimeMillis >= 0L && stopTimeMillis < 0L) {
            stopTimeMillis = System.currentTimeMillis();
        }
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void removeAttribute(String attribute) {
        attributes.remove(attribute);
    }

    public Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }
}
