/*
 * Runnable that starts recording on the activity's blackboxView, which must be set before it runs
 * or the call throws.
 */
package com.kakao.DortaLorSDK.UI.Activity;

class KNNaviActivity$21 implements Runnable {
    final KNNaviActivity activity;

    KNNaviActivity$21(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.blackboxView.startRecording();
    }
}
