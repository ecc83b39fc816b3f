/*
 * Handler that, on any message regardless of what, sets the info view to the error-report type and
 * shows it.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import android.os.Handler;
import android.os.Message;

import com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent;

class KNNaviActivity$17 extends Handler {
    final KNNaviActivity activity;

    KNNaviActivity$17(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Skipped when naviView or its infoView is null, so a message that arrives after the views
        // are gone does nothing.
        if (this.activity.naviView != null && this.activity.naviView.infoView != null) {
            this.activity.naviView.infoView.infoType(KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_ErrorReport);
            this.activity.showInfoView();
        }
    }
}
