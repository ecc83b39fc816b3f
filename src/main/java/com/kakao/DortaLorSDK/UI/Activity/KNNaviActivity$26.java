package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;

/**
 * Show-completion callback that starts the menu's automatic close through scheduleMenuClose once
 * the shown component has finished appearing.
 */
class KNNaviActivity$26 implements KNNaviViewComponentShowCompletion {
    final KNNaviActivity activity;

    KNNaviActivity$26(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Completion() {
        this.activity.scheduleMenuClose();
    }
}
