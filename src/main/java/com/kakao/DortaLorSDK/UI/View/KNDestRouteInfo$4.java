package com.kakao.DortaLorSDK.UI.View;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.KNSdkInstance;

/**
 * Turns a geocoded address into a KNPOI whose name, address and road-name address are all the
 * result string. The message code picks savePoint (0) or guidePoint (1). That point, if still set,
 * is cleared and reported once, so a repeated message for an already-cleared point is dropped.
 */
class KNDestRouteInfo$4 extends Handler {
    final KNDestRouteInfo owner;

    KNDestRouteInfo$4(KNDestRouteInfo info) {
        owner = info;
    }
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Point fmpoint = null;
        switch (message.what) {
            case 0:
                fmpoint = KNSdkInstance.getInstance().getKNCommonRefer().savePoint;
                break;
            case 1:
                fmpoint = KNSdkInstance.getInstance().getKNCommonRefer().guidePoint;
                break;
        }

        // An unknown code, or a point already cleared, leaves fmpoint null and nothing is
        // reported.
        if(fmpoint != null) {
            KNPOI poi = new KNPOI();
            poi.name = (String)message.obj;
            poi.address = (String)message.obj;
            poi.rnAddress = (String)message.obj;
            poi.pos = fmpoint;
            if(message.what == 0){
                KNSdkInstance.getInstance().getKNCommonRefer().savePoint = null;
                if(owner.listener != null) owner.listener.receiveSelectPosition(poi);
            }else if(message.what == 1){
                KNSdkInstance.getInstance().getKNCommonRefer().guidePoint = null;
                if(owner.listener != null) owner.listener.receiveGuidePosition(poi);
            }
        }
    }
}
