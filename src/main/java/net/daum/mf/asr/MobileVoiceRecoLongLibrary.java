package net.daum.mf.asr;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.dialoid.speech.recognition.SpeechRecognizerLong;

import net.daum.mf.common.PermissionUtils;

/**
 * MobileVoiceRecoLongLibrary(Mobile Voice Recognition Long Library)
 *
 */
public class MobileVoiceRecoLongLibrary {
    private volatile static MobileVoiceRecoLongLibrary instance = null;
    private boolean initialized = false;
    private Context context = null;

    /**
     * MobileVoiceRecognition instance 생성자
     */
    private MobileVoiceRecoLongLibrary() {
    }// End MobileVoiceRecoLongLibrary

    /**
     * MobileVoiceRecoLongLibrary instance를 받아오는 API
     *
     * @return MobileVoiceRecoLongLibrary singleton object
     */
    public static MobileVoiceRecoLongLibrary getInstance() {
        if (instance == null) {
            synchronized (MobileVoiceRecoLongLibrary.class) {
                if (instance == null) {
                    instance = new MobileVoiceRecoLongLibrary();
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
            SpeechRecognizerLong.initializeLibrary(context);// com.dialoid.speech.recognition.SpeechRecognizerLong 초기화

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
        SpeechRecognizerLong.finalizeLibrary(); // com.dialoid.speech.recognition.SpeechRecognizerLong 해제
        this.initialized = false;
    }// End finalizeLibrary

    /**
     * ASRL Instance를 리턴
     *
     * @return ASRL Instance
     */
    public ASRL newASRLClient() {
        return new ASRL(context);
    }// End newASRLClient

    /**
     * Long Speech Recognition 버전 정보를 반환
     *
     * @return 전체 라이브러리 버전
     */
    public String getVersion() {
        return "1.4.5";
    }// End getVersion

    /**
     * Long Speech Recognition 초기화 여부 반환
     *
     * @return Long Reco 라이브러리의 초기화 여부
     */
    public boolean isInitialized() {
        return initialized;
    }// End isInitialized

    /**
     * Long Speech Recognition 에서 음성인식 시작 후 종료까지의 최소 녹음시간을 지정합니다.
     */
    public void setRecordSpeechInterval(final int sec) {
        SpeechRecognizerLong.setRecordSpeechInterval(sec);
    }// End setRecordSpeechInterval
}
