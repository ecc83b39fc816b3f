package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.KNSdkInstance;

/**
 * Once the component is shown, requests a route from the last GPS fix to poi.
 */
class KNNaviActivity$14 implements KNNaviViewComponentShowCompletion {
    final KNNaviActivity activity;
    final KNPOI poi;

    KNNaviActivity$14(KNNaviActivity activity, KNPOI poi) {
        this.activity = activity;
        this.poi = poi;
    }

    @Override
    public void Completion() {
        // Precondition: a last GPS fix must exist, because its position is used with no null
        // check.
        KNGPSData lastGPSData = KNSdkInstance.getInstance().getKNGPSManager().lastGpsData;
        KNPOI startPOI = new KNPOI();
        startPOI.name = KNSdkInstance.getInstance().getKNReverseGeocoder().reverseGeocode(lastGPSData.pos, null);
        startPOI.pos = lastGPSData.pos;
        KNRGRPContainer container = new KNRGRPContainer(startPOI, this.poi, null);
        // Car type 7 gets the bike route option; every other type keeps the container default.
        if (KNSdkInstance.getInstance().getKNConfiguration().carType == KNConfiguration.KNConfigurationCarType.KNConfigurationCarType_7) {
            container.rpOption = KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Bike;
        }
        // Any error from this request is handled by the listener.
        container.reqRgrpUsingCurPos(false, false, new KNNaviActivity$14$1(this, container));
    }
}
