/*
 * Dialog click listener that ends navigation with finishNavi(true, false) no matter which button
 * was pressed, because which is never read.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import android.content.DialogInterface;

class KNNaviActivity$1 implements DialogInterface.OnClickListener {
    final KNNaviActivity activity;

    KNNaviActivity$1(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finishNavi(true, false);
    }
}
