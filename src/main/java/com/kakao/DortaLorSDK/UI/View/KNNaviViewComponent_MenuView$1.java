/*
 * Detects single and double taps. Each touch compares its time with the one stored on the menu
 * view. A quick repeat reports a double tap at once. A slower touch schedules a delayed handler
 * that reports a single tap later.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

// A second tap within 250 ms is a double tap; otherwise a single tap is reported after 250 ms
class KNNaviViewComponent_MenuView$1 implements View.OnTouchListener {
    final KNNaviViewComponent_MenuView menuView;

    KNNaviViewComponent_MenuView$1(final KNNaviViewComponent_MenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // The touch action is not checked, so every MotionEvent delivered here counts as a tap.
        final long currentTimeMillis = System.currentTimeMillis();
        // The comparison includes the boundary. Touches at 1000 and 1250 ms give 250, a double
        // tap, while 1251 ms would start a new single tap.
        if (currentTimeMillis - menuView.lastTapTime <= 250L) {
            if (menuView.listener != null) {
                menuView.listener.MenuViewDoubleTaped();
            }
            // The flag is set here so that the handler posted by the earlier touch finds it true
            // when it fires and skips the single-tap call.
            menuView.doubleTapped = true;
        } else {
            menuView.doubleTapped = false;
            // A new Handler is created per touch with the default constructor, so the message is
            // delivered on the looper of the thread that handled the touch.
            new KNNaviViewComponent_MenuView$1$1(this).sendMessageDelayed(new Message(), 250L);
        }
        // The time is stored in both branches, so a third touch within 250 ms of the second is
        // also reported as a double tap.
        menuView.lastTapTime = currentTimeMillis;
        // Returning false leaves the event unconsumed.
        return false;
    }
}
