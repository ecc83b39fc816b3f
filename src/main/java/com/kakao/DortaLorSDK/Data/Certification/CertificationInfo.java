package com.kakao.DortaLorSDK.Data.Certification;

import android.os.Handler;
import android.os.Looper;

import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Interface.CertificationListener;

/**
 * The SDK's certification: the connection info the app hands in, and the resource servers and
 * versions that the certification server answers with. That server is not available here, so
 * every request is refused and the resource fields stay empty.
 */
public class CertificationInfo {
    public String connectionInfo;

    public String mapUrl;
    public String mapVer;
    public String regeoUrl;
    public String regeoVer;
    public String rgImgUrl;
    public String rgImgVer;
    public String rgSndUrl;
    public String rgSndVer;
    public String symbolUrl;
    public String symbolVer;
    public String landmarkUrl;
    public String landmarkVer;
    public String yugoImgUrl;
    public String yugoImgVer;

    /** Answers on the main thread, as a network reply would. */
    public void reqResourceInfoWithCompletion(final CertificationListener listener, Object userInfo) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.Completion(new KNError(KNError.KNError_Code_C002, KNError.KNError_Msg_C002), null);
            }
        });
    }
}
