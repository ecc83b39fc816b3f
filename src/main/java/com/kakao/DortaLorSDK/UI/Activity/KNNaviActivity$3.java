package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;

/**
 * Show-completion callback that starts the alternate-route panel's automatic hide through
 * scheduleAnotherRouteHide once showing has finished.
 */
class KNNaviActivity$3 implements KNNaviViewComponentShowCompletion {
    final KNNaviActivity activity;

    KNNaviActivity$3(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Completion() {
        this.activity.scheduleAnotherRouteHide();
    }
}
