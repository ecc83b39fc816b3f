package com.kakao.KakaoNaviSDK.UI.View;

import android.view.MotionEvent;

import com.kakao.KakaoNaviSDK.UI.Gesture.AdvancedGestureDetectorWrapper$AdvancedOnGestureListener;

/**
 * Forwards single and double taps to the owner's listener. With no listener set, taps are still
 * consumed.
 */
class KNNaviViewComponent_HwModeBgView$HwModeBgViewGestureListener extends AdvancedGestureDetectorWrapper$AdvancedOnGestureListener
{
    final KNNaviViewComponent_HwModeBgView owner;

    KNNaviViewComponent_HwModeBgView$HwModeBgViewGestureListener(KNNaviViewComponent_HwModeBgView outer)
    {
        owner = outer;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent)
    {
        // The listener stays null until initWithListener is called.
        if(owner.listener != null)
        {
            owner.listener.naviHwModeBgViewSingleTapped();
        }

        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent)
    {
        if(owner.listener != null)
        {
            owner.listener.naviHwModeBgViewDoubleTapped();
        }

        return true;
    }
}
