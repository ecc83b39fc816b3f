package com.sylafen.KimGiSa.manager;

import com.sylafen.KimGiSa.data.model.DestinationModel;

/** Hears the voice recognition of {@link VoiceRecognitionManager}: its progress, result and the destination it matched. */
public interface VoiceRecoListener {
    void resultBegin();

    void resultIntermediate(String text);

    void resultOK(String text);

    void resultFail();

    void matchedDestination(DestinationModel model);
}
