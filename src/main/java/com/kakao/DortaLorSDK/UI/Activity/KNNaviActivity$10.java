/*
 * Cancel listener that ends navigation with finishNavi(true, true) when the dialog is cancelled,
 * for example by back press, instead of answered by a button.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import android.content.DialogInterface;

class KNNaviActivity$10 implements DialogInterface.OnCancelListener {
    final KNNaviActivity activity;

    KNNaviActivity$10(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finishNavi(true, true);
    }
}
