package com.sylafen.KimGiSa.manager;

/** Hears a voice download or preview of {@link VoiceManager}; the calls may come off the main thread. */
public interface VoiceDownloadListener {
    void onDownloadSucceeded();

    /** title: the voice's name (when known); url: the message to show. */
    void onDownloadFailed(String title, String url);

    void onPrePlayFailed(String message);
}
