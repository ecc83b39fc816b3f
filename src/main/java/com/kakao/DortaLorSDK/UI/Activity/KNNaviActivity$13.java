/*
 * Runnable that shows an alert carrying the given message, whose single button hides the setting
 * menu through KNNaviActivity$13$1.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.Util.KNDialogUtils;

class KNNaviActivity$13 implements Runnable {
    final KNNaviActivity activity;
    final String message;

    KNNaviActivity$13(KNNaviActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Not cancelable, so back press cannot close it and the button is the only way out.
        KNDialogUtils.showAlertDialog(this.activity, "오류", this.message, "확인", new KNNaviActivity$13$1(this), 0).setCancelable(false);
    }
}
