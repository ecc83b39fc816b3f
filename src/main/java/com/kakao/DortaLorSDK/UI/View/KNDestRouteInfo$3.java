/*
 * Posts an asynchronous reverse-geocoding result to the owner's handler as code 1, so that the
 * handler, not this callback, builds the POI from guidePoint.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.os.Message;

import com.kakao.DortaLorSDK.Data.Interface.KNReverseGeocoderListener;

class KNDestRouteInfo$3 implements KNReverseGeocoderListener {
    final KNDestRouteInfo owner;

    KNDestRouteInfo$3(KNDestRouteInfo info) {
        owner = info;
    }

    @Override
    public void completion(String result) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        owner.handler.sendMessage(msg);
    }
}
