/*
 * Handler that captures an error report of the current naviView on any message, since msg.what is
 * never read.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import android.os.Handler;
import android.os.Message;

import com.kakao.DortaLorSDK.Util.DebugUtils;

class KNNaviActivity$16 extends Handler {
    final KNNaviActivity activity;

    KNNaviActivity$16(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any exception from captureErrorReport is logged and swallowed here, so it does not
        // escape handleMessage.
        try {
            if (this.activity.naviView != null) {
                this.activity.captureErrorReport(this.activity.naviView);
            }
        } catch (Exception e) {
            DebugUtils.error(e);
        }
    }
}
