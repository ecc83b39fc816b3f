package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNDGuidanceManager;

class KNNaviActivity$15 implements KNNaviViewComponentShowCompletion {
    final KNNaviActivity activity;
    final KNPOI poi;

    KNNaviActivity$15(KNNaviActivity activity, KNPOI poi) {
        this.activity = activity;
        this.poi = poi;
    }

    @Override
    public void Completion() {
        // Only the via points change: all are cleared, then poi becomes the sole via before
        // rerouting.
        KNDGuidanceManager rgManager = KNDGuidanceManager.getInstance();
        rgManager.rgrpContainer.removeAllViaPois();
        rgManager.rgrpContainer.insertViaPoiAtFirst(this.poi);
        // A reroute error is shown through the activity by the listener.
        rgManager.reRouteNoMentWithCompletion(true, new KNNaviActivity$15$1(this));
    }
}
