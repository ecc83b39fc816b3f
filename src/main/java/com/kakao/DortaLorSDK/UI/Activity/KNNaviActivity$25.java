/*
 * Result callback for wearable message sends; onResult is empty, so neither success nor failure of
 * a send changes anything in the activity.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;

class KNNaviActivity$25 implements ResultCallback<MessageApi.SendMessageResult> {
    final KNNaviActivity activity;

    KNNaviActivity$25(KNNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
        // The send result is ignored.
    }
}
