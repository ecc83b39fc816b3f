/*
 * Button listener for the alert built in KNNaviActivity$13; pressing the button hides the setting
 * menu through the outer runnable's activity reference.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import android.content.DialogInterface;

class KNNaviActivity$13$1 implements DialogInterface.OnClickListener {
    final KNNaviActivity$13 task;

    KNNaviActivity$13$1(KNNaviActivity$13 task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.activity.hideSettingMenu();
    }
}
