/*
 * Runnable that sends every connected wearable node a message on path /start/WearNaviActivity.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

class KNNaviActivity$23 implements Runnable {
    final KNNaviActivity activity;

    KNNaviActivity$23(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each await blocks the calling thread until the node list, and then each send, completes,
        // so nodes are messaged one after another.
        for (Node node : Wearable.NodeApi.getConnectedNodes(this.activity.wearApiClient).await().getNodes()) {
            Wearable.MessageApi.sendMessage(this.activity.wearApiClient, node.getId(), "/start/WearNaviActivity", "WearNaviActivity".getBytes()).await();
        }
    }
}
