/*
 * Stand-in for the Dialoid speech synthesizer (com.dialoid.speech.tts), a native engine that no
 * registry serves. It is not that library: it only takes the set-up calls and keeps the
 * server and service it is given.
 */
package com.dialoid.speech.tts;

import android.content.Context;

public class TextToSpeech {
    private static TextToSpeech instance;

    public static synchronized TextToSpeech getInstance() {
        if (instance == null) instance = new TextToSpeech();
        return instance;
    }

    public static boolean initializeLibrary(Context context) {
        return true;
    }

    public static void finalizeLibrary() {
    }

    private String server;
    private int timeoutMs;
    private String service;

    public void setServer(String host, int timeoutMs) {
        this.server = host;
        this.timeoutMs = timeoutMs;
    }

    public void setService(String service) {
        this.service = service;
    }
}
