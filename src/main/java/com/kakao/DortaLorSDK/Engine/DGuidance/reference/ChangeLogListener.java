/*
 * A NetworkListener for the route change log request that holds the log it was made for and
 * ignores both success and failure.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import com.kakao.DortaLorSDK.Data.Interface.NetworkListener;

import org.json.JSONObject;

class ChangeLogListener implements NetworkListener {
    final KNRouteChangeLog changeLog;

    @Override
    public void Success(JSONObject jsonObject) {}

    @Override
    public void Failed(String s) {}

    ChangeLogListener(KNRouteChangeLog changeLog) {
        super();
        this.changeLog = changeLog;
    }
}
