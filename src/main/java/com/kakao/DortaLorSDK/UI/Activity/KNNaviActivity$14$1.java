package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Interface.RGRPContainerListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNDGuidanceManager;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRP;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.kakao.DortaLorSDK.Engine.SGuidance.KNSGuidanceManager;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.Util.ServiceUtils;
import com.kakao.DortaLorSDK.KNSdkInstance;

/**
 * Receives the route-request result for a new destination and, on success, switches guidance to
 * drive toward it.
 */
class KNNaviActivity$14$1 implements RGRPContainerListener {
    final KNNaviActivity$14 completion;
    final KNRGRPContainer container;

    KNNaviActivity$14$1(KNNaviActivity$14 completion, KNRGRPContainer container) {
        this.completion = completion;
        this.container = container;
    }

    @Override
    public void Completion(KNError error, KNRGRP.KNRGRPJoinResult KNRGRPJoinResult, String description, String detailedDescription) {
        // On error nothing changes here and no message is shown.
        if (error == null) {
            this.container.prepareForNavi();
            // Drive mode stops its own guidance without sending the check-in log; any other mode
            // stops that guidance and switches to drive.
            if (this.completion.activity.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Drive) {
                KNDGuidanceManager.getInstance().stopGuideWithCheckSt(KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_DontSendLog);
            } else {
                KNSGuidanceManager.getInstance().stopGuide();
                this.completion.activity.changeNaviMode(KNNaviProperty.KNNaviMode.kNNaviMode_Drive);
            }
            this.completion.activity.updateBlackboxInfo(this.completion.poi.name);
            this.completion.activity.restoreDriveView();
            if (this.completion.activity.naviView.aroundMenuView != null) {
                this.completion.activity.naviView.aroundMenuView.initCodeSelect();
            }
            KNSdkInstance.getInstance().destionationChangedTo(this.completion.poi);
            // The notification text uses the destination name, or an empty string when poi is
            // null.
            ServiceUtils.startForgroundService(this.completion.activity, this.completion.activity.getString(R.string.noti_drive_title), String.format(this.completion.activity.getString(R.string.noti_drive_content), new Object[]{this.completion.poi != null ? this.completion.poi.name : ""}));
            // Guidance starts last, after the mode, views and notification are set for the new
            // route.
            KNDGuidanceManager.getInstance().startGuideWithRGRPContainer(this.container, this.completion.activity);
        }
    }
}
