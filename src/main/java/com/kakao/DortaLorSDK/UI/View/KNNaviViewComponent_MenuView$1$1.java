/*
 * Sends the delayed single-tap callback. When the posted message arrives, it calls
 * MenuViewSingleTaped on the menu view's listener, unless a later touch has marked the gesture as
 * a double tap or no listener is set.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.os.Handler;
import android.os.Message;

class KNNaviViewComponent_MenuView$1$1 extends Handler {
    final KNNaviViewComponent_MenuView$1 touchListener;

    KNNaviViewComponent_MenuView$1$1(final KNNaviViewComponent_MenuView$1 touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void handleMessage(final Message message) {
        if (!touchListener.menuView.doubleTapped && touchListener.menuView.listener != null) {
            touchListener.menuView.listener.MenuViewSingleTaped();
        }
    }
}
