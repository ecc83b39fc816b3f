package com.kakao.DortaLorSDK.Data.Interface;

import com.kakao.DortaLorSDK.Data.Data.KNError;

/** Hears the reply of a request: the error (null on success) and the reply object. */
public interface KNNetworkListener {
    void Completion(KNError error, Object object);
}
