/*
 * Reroute callback that passes a failure to showError and does nothing on success, which arrives
 * as a null error; it behaves the same as KNNaviActivity$6.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Interface.ReRouteListener;

class KNNaviActivity$19 implements ReRouteListener {
    final KNNaviActivity activity;

    KNNaviActivity$19(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Completion(KNError error) {
        if (error != null) {
            this.activity.showError(error);
        }
    }
}
