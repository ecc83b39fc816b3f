/*
 * Runnable that switches the activity's info view to the voice-selection type and then shows it.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent;

class KNNaviActivity$11 implements Runnable {
    final KNNaviActivity activity;

    KNNaviActivity$11(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing, without throwing, while naviView or its infoView is null.
        if (this.activity.naviView != null && this.activity.naviView.infoView != null) {
            this.activity.naviView.infoView.infoType(KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_VoiceSelect);
            this.activity.showInfoView();
        }
    }
}
