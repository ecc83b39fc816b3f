/*
 * Network listener that shows yugo info from a response only when its result field is true; failed
 * requests are ignored.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.Data.Interface.NetworkListener;

import org.json.JSONObject;

class KNNaviActivity$7 implements NetworkListener {
    final KNNaviActivity activity;

    KNNaviActivity$7(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Success(JSONObject jo) {
        try {
            // A missing or non-boolean result makes getBoolean throw, and that case is treated the
            // same as false.
            if (!jo.getBoolean("result")) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // rgView.show is passed when rgView exists, otherwise false.
        this.activity.naviView.yugoView.showYugoInfo(jo, this.activity.naviView.rgView != null ? this.activity.naviView.rgView.show : false);
    }

    @Override
    public void Failed(String msg) {
    }
}
