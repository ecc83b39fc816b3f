package net.daum.mf.asr;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dialoid.speech.recognition.SpeechRecognizer;
import com.dialoid.speech.util.SpeechReader;

import java.util.Map;

/**
 * A voice recognition session: the microphone's audio goes to the speech engine
 * (com.dialoid.speech), configured by the environment (serviceType and the rest), and the
 * engine's events go to the {@link ASRDelegate}.
 */
public class ASR implements SpeechRecognizer.Listener {
    private final Context context;
    private ASRDelegate delegate;
    private SpeechRecognizer recognizer;
    private volatile boolean cancelled;

    public ASR(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setASRDelegate(ASRDelegate delegate) {
        this.delegate = delegate;
    }

    public void initWithEnv(Map<String, String> env) {
        recognizer = SpeechRecognizer.getInstance(new MicrophoneReader());
        if (env != null && env.get("serviceType") != null) recognizer.setService(env.get("serviceType"));
        recognizer.setListener(this);
        if (delegate != null) delegate.onInitDone();
    }

    /** Whether this device can record speech at the engine's rate (16 kHz mono). */
    public static boolean isSupportedDevice() {
        return AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) > 0;
    }

    /** Starts listening; false when it was listening already or was not initialised. */
    public boolean startRecording() {
        if (recognizer == null || recognizer.isRunning()) return false;
        cancelled = false;
        recognizer.startListening();
        return true;
    }

    /** Stops taking audio; the engine ends the session with what it heard. */
    public void stopRecording() {
        if (recognizer != null) recognizer.stopListening();
    }

    public void cancelRecording() {
        if (recognizer == null) return;
        cancelled = true;
        recognizer.stopListening();
        if (delegate != null) delegate.onInactive();
    }

    public boolean isRunningNow() {
        return recognizer != null && recognizer.isRunning();
    }

    @Override
    public void onReady() {
        if (delegate != null) delegate.onRecordBegin();
    }

    @Override
    public void onBeginPointDetect() {
        if (delegate != null) delegate.onRecgBegin();
    }

    @Override
    public void onEndPointDetect() {
        if (delegate != null) delegate.onRecgEnd();
    }

    @Override
    public void onPartialResult(String result) {
        if (delegate != null) delegate.intermediateResultTextReceived(result);
    }

    @Override
    public void onFinalResult(String[] results) {
        onFinalResultConf(results, null);
    }

    @Override
    public void onFinalResultConf(String[] results, int[] reliabilities) {
        if (!cancelled && delegate != null && results != null && results.length > 0) {
            delegate.voiceRecognitionFinalResultReceived(VoiceRecognitionResult.voiceRecognitionResults(results, reliabilities));
        }
    }

    @Override
    public void onEnergyChanged(int energy) {
        if (delegate != null) delegate.audioLevel(energy);
    }

    @Override
    public void onInactive() {
        if (!cancelled && delegate != null) delegate.onInactive();
    }

    @Override
    public void onError(int code, String message) {
        if (delegate != null) delegate.onErrorOccured(code, message);
    }

    /** 16-bit mono audio from the microphone. */
    private static final class MicrophoneReader implements SpeechReader {
        private AudioRecord record;

        @Override
        public boolean doInitialize(int samplingRate) {
            int bufferSize = AudioRecord.getMinBufferSize(samplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, samplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, samplingRate / 5));
                record.startRecording();
                return true;
            } catch (RuntimeException e) {
                if (record != null) record.release();
                record = null;
                return false;
            }
        }

        @Override
        public int doRead(short[] speeches, int size) {
            return record != null ? record.read(speeches, 0, size) : -1;
        }

        @Override
        public boolean doFinalize() {
            if (record == null) return false;
            record.stop();
            record.release();
            record = null;
            return true;
        }
    }
}
