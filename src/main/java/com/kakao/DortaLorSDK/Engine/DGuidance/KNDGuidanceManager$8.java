/*
 * Android Handler that forwards messages whose what code is 2000, 3000 or 4000 to the matching
 * callback on the owning KNDGuidanceManager, and ignores every other code.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import android.os.Handler;
import android.os.Message;

class KNDGuidanceManager$8 extends Handler {
    final KNDGuidanceManager manager;

    KNDGuidanceManager$8(KNDGuidanceManager kNDGuidanceManager) {
        this.manager = kNDGuidanceManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each case returns right after its call, so one message triggers at most one callback.
        switch (msg.what) {
            case 2000:
                this.manager.onMessage2000();
                return;
            case 3000:
                this.manager.onMessage3000();
                return;
            case 4000:
                this.manager.onMessage4000();
                return;
            default:
                return;
        }
    }
}
