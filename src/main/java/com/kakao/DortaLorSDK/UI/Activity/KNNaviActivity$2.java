/*
 * Show-completion callback that, once the shown component has finished appearing, starts the
 * setting menu's automatic hide through scheduleSettingMenuHide.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;

class KNNaviActivity$2 implements KNNaviViewComponentShowCompletion {
    final KNNaviActivity activity;

    KNNaviActivity$2(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Completion() {
        this.activity.scheduleSettingMenuHide();
    }
}
