/*
 * Dispatches UI actions by message code: each what value maps to one activity method that restores
 * the drive view, closes the menu, hides a panel or checks night mode. Codes are matched exactly,
 * and any other value, including 0, reaches default and is ignored. All actions run on this
 * handler's thread, one message at a time.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import android.os.Handler;
import android.os.Message;

import com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent;

class KNNaviActivity$18 extends Handler {
    final KNNaviActivity activity;

    KNNaviActivity$18(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The base Handler implementation does nothing, so this call does not change which action
        // runs.
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                this.activity.restoreDriveView();
                return;
            case 2000:
                this.activity.closeMenu();
                return;
            case 3000:
                this.activity.hideSettingMenu();
                return;
            case 6000:
                this.activity.hideDrivingResult();
                return;
            case 7000:
                this.activity.hideInfoView();
                return;
            case 8000:
                this.activity.checkNightMode();
                return;
            case 9000:
                this.activity.hideAnotherRoute();
                return;
            // Code 10000 switches the info view to the GPS-failure type and shows it, but only
            // when naviView and infoView are both non-null.
            case 10000:
                if (this.activity.naviView != null && this.activity.naviView.infoView != null) {
                    this.activity.naviView.infoView.infoType(KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_GPSFail);
                    this.activity.showInfoView();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
