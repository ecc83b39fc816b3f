package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;

/**
 * Show-completion callback that starts the info view's automatic hide through scheduleInfoHide
 * once the shown component has finished appearing.
 */
class KNNaviActivity$4 implements KNNaviViewComponentShowCompletion {
    final KNNaviActivity activity;

    KNNaviActivity$4(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Completion() {
        this.activity.scheduleInfoHide();
    }
}
