package com.kakao.DortaLorSDK.Engine.Network;

import org.json.JSONObject;

/** Hears the reply of a {@link NetworkRequester} request, or that it failed. */
public interface NetworkResponseListener {
    void onSuccess(JSONObject jsonData);

    void onFail();
}
