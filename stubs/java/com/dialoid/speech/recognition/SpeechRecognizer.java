/*
 * Stand-in for the Dialoid wake-up-word recognizer (com.dialoid.speech), a native engine that no
 * registry serves. It is not that library: it reads and discards the audio it is given and never
 * reports a recognition.
 */
package com.dialoid.speech.recognition;

import android.content.Context;

import com.dialoid.speech.util.SpeechReader;

public class SpeechRecognizer {
    public interface Listener {
        void onBeginPointDetect();

        void onFinalResult(String[] results);

        void onEndPointDetect();

        void onPartialResult(String result);

        void onEnergyChanged(int energy);

        void onReady();

        void onInactive();

        void onFinalResultConf(String[] results, int[] reliabilities);

        void onError(int code, String message);
    }

    private static final int SAMPLING_RATE = 16000;
    private static final int READ_SIZE = 160;

    private final SpeechReader reader;
    private volatile boolean running;
    private Listener listener;

    private SpeechRecognizer(SpeechReader reader) {
        this.reader = reader;
    }

    public static boolean initializeLibrary(Context context) {
        return true;
    }

    public static void finalizeLibrary() {
    }

    public static void setRecordSpeechInterval(int sec) {
    }

    public static String getWakeupLibVersion() {
        return "";
    }

    public static SpeechRecognizer getInstance(SpeechReader reader) {
        return new SpeechRecognizer(reader);
    }

    public void setService(String service) {
    }

    public void setPingpongConfPath(String path) {
    }

    public void setPingpongConfFlag(int flag) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void buildLexTree(String confPath, int flag) {
    }

    public boolean isRunning() {
        return running;
    }

    /** Drains the reader on its own thread until stopListening, so the producer never blocks. */
    public synchronized void startListening() {
        if (running) return;
        running = true;
        Thread thread = new Thread(() -> {
            reader.doInitialize(SAMPLING_RATE);
            Listener current = listener;
            if (current != null) current.onReady();
            short[] speeches = new short[READ_SIZE];
            while (running) {
                reader.doRead(speeches, READ_SIZE);
            }
            reader.doFinalize();
        });
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stopListening() {
        running = false;
    }
}
