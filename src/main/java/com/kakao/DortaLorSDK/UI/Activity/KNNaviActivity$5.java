package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;

/**
 * Show-completion callback that starts the driving-result panel's automatic hide through
 * scheduleDrivingResultHide once showing has finished.
 */
class KNNaviActivity$5 implements KNNaviViewComponentShowCompletion {
    final KNNaviActivity activity;

    KNNaviActivity$5(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Completion() {
        this.activity.scheduleDrivingResultHide();
    }
}
