/*
 * Dialog click listener that ends navigation with finishNavi(true, true) for any button, unlike
 * KNNaviActivity$1, which passes false as the second argument.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import android.content.DialogInterface;

class KNNaviActivity$12 implements DialogInterface.OnClickListener {
    final KNNaviActivity activity;

    KNNaviActivity$12(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finishNavi(true, true);
    }
}
