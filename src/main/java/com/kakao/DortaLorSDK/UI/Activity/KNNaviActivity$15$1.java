package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Interface.ReRouteListener;

/**
 * Reroute result; only a failure reaches the user, as an error shown by the activity.
 */
class KNNaviActivity$15$1 implements ReRouteListener {
    final KNNaviActivity$15 completion;

    KNNaviActivity$15$1(KNNaviActivity$15 completion) {
        this.completion = completion;
    }

    @Override
    public void Completion(KNError error) {
        if (error != null) {
            this.completion.activity.showError(error);
        }
    }
}
