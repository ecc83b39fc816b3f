package com.sylafen.KimGiSa.view;

/** Hears that the microphone animation of a {@link VoiceMicView} finished. */
public interface VoiceMicViewListener {
    void completeVoiceMicView();
}
