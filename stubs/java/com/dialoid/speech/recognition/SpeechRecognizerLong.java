/*
 * Stand-in for the Dialoid long-speech recognizer (com.dialoid.speech), a native engine that no
 * registry serves. It is not that library: it only takes the library set-up calls.
 */
package com.dialoid.speech.recognition;

import android.content.Context;

public class SpeechRecognizerLong {
    public static boolean initializeLibrary(Context context) {
        return true;
    }

    public static void finalizeLibrary() {
    }

    public static void setRecordSpeechInterval(int sec) {
    }
}
