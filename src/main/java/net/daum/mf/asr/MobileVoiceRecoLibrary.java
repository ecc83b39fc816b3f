package net.daum.mf.asr;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.dialoid.speech.recognition.SpeechRecognizer;

import net.daum.mf.common.PermissionUtils;

/**
 * MobileVoiceRecoLibrary(Mobile Voice Recognition Library)
 *
 */
public class MobileVoiceRecoLibrary {
    private volatile static MobileVoiceRecoLibrary instance = null;
    private boolean initialized = false;
    private Context context = null;

    /**
     * MobileVoiceRecognition instance 생성자
     */
    private MobileVoiceRecoLibrary() {
    }// End MobileVoiceRecoLibrary

    /**
     * MobileVoiceRecoLibrary instance를 받아오는 API
     *
     * @return MobileVoiceRecoLibrary singleton object
     */
    public static MobileVoiceRecoLibrary getInstance() {
        if (instance == null) {
            synchronized (MobileVoiceRecoLibrary.class) {
                if (instance == null) {
                    instance = new MobileVoiceRecoLibrary();
                }
            }
        } // End if
        return instance;
    }// End getInstance

    /**
     * Mobile Library 초기화
     *
     * @param context Application이나 Activity의 컨텍스트
     */
    public boolean initializeLibrary(final Context context) {
        boolean result = true;
        if (!initialized) {
            SpeechRecognizer.initializeLibrary(context);// com.dialoid.speech.recognition.SpeechRecognizer 초기화

            if (context == null) {
                throw new IllegalArgumentException("context must not be null!");
            } // End if

            if (context instanceof Application) {
                this.context = context;
            } else {
                this.context = context.getApplicationContext();
            } // End if

            if (!PermissionUtils.checkMandatoryPermission(context, Manifest.permission.INTERNET)) {
                result = false;
            } else if (!PermissionUtils.checkMandatoryPermission(context, Manifest.permission.RECORD_AUDIO)) {
                result = false;
            } else if (!PermissionUtils.checkMandatoryPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                result = false;
            } else {
                this.initialized = true;
            } // End if
        } // End if
        return result;
    }// End initializeLibrary

    /**
     * Mobile Library 초기화 해제
     */
    public void finalizeLibrary() {
        SpeechRecognizer.finalizeLibrary(); // com.dialoid.speech.recognition.SpeechRecognizer 해제
        this.initialized = false;
    }// End finalizeLibrary

    /**
     * ASR Instance를 리턴
     *
     * @return ASR Instance
     */
    public ASR newASRClient() {
        return new ASR(context);
    }// End newASRClient

    /**
     * Voice Recognition 버전 정보를 반환
     *
     * @return 전체 라이브러리 버전
     */
    public String getVersion() {
        return "1.5.4-SNAPSHOT";
    }// End getVersion

    /**
     * Voice Recognition 초기화 여부 반환
     *
     * @return Voice Reco 라이브러리의 초기화 여부
     */
    public boolean isInitialized() {
        return initialized;
    }// End isInitialized

    /**
     * 음성인식 시작 후 종료까지의 최소 녹음시간을 지정합니다.
     */
    public void setRecordSpeechInterval(final int sec) {
        SpeechRecognizer.setRecordSpeechInterval(sec);
    }// End setRecordSpeechInterval
}
