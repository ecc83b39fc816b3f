/*
 * Stand-in for the Dialoid speech engine's audio reader interface (com.dialoid.speech), which no
 * registry serves. It is not that library: only the members this project calls.
 */
package com.dialoid.speech.util;

public interface SpeechReader {
    boolean doInitialize(int samplingRate);

    int doRead(short[] speeches, int size);

    boolean doFinalize();
}
