package net.daum.mf.asr;

/** Hears an {@link ASR} session: its stages, the text heard so far, the result and errors. */
public interface ASRDelegate {
    void onServerConnected();

    void onInitDone();

    void onRecordBegin();

    void onRecgBegin();

    void onRecgEnd();

    void onErrorOccured(int errorCode, String errorMessage);

    void intermediateResultTextReceived(String text);

    void voiceRecognitionFinalResultReceived(VoiceRecognitionResult result);

    void audioLevel(float level);

    /** The session ended, whatever its outcome. */
    void onInactive();
}
