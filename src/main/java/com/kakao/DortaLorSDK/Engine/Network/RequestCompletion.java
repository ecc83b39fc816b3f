package com.kakao.DortaLorSDK.Engine.Network;

import org.json.JSONObject;

/** Hears the reply of a {@link NetworkRequester} request; it is not called when the request fails. */
public interface RequestCompletion {
    void requestCompletion(JSONObject result);
}
