/*
 * Runs the owner's drawImage when the map-load message arrives, so drawing happens on this
 * handler's thread.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.os.Handler;
import android.os.Message;

class KNDestRouteInfo$5 extends Handler {
    final KNDestRouteInfo owner;

    KNDestRouteInfo$5(KNDestRouteInfo info) {
        owner = info;
    }
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        owner.drawImage();
    }
}
