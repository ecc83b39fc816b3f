package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;

/**
 * Show-completion callback with an empty body, used where nothing needs to follow once the
 * component has finished appearing.
 */
class KNNaviActivity$27 implements KNNaviViewComponentShowCompletion {
    final KNNaviActivity activity;

    KNNaviActivity$27(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Completion() {
        // Nothing to do once shown.
    }
}
