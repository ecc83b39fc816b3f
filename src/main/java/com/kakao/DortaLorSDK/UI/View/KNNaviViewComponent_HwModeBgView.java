/*
 * Background component for highway mode. It inflates one ImageView and picks one of four
 * background bitmaps from night mode and the delegate's orientation. It consumes all touches and
 * turns single-finger taps into single-tap and double-tap callbacks on its listener. Whether it
 * may appear depends on its mode flag and on the navigation mode; Safety mode blocks it.
 * initComponent must run before touches arrive, because it creates the gesture detector that
 * onTouchEvent uses.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_HwModeBgViewListener;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Gesture.AdvancedGestureDetectorWrapper;

public class KNNaviViewComponent_HwModeBgView extends KNNaviViewComponent
{
    KNNaviViewComponent_HwModeBgViewListener listener = null;

    private KNNaviViewComponent_HwModeBgView.HwModeBgViewGestureListener gestureListener;
    private AdvancedGestureDetectorWrapper gestureDetector;

    private ImageView bgImage = null;
    /**
     * Requested visibility; canShow returns it unless navigation is in Safety mode.
     */
    public boolean mode = false;

    public KNNaviViewComponent_HwModeBgView(Context context)
    {
        super(context);
    }

    public KNNaviViewComponent_HwModeBgView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void bindViews(View view)
    {
        this.bgImage = (ImageView)view.findViewById(R.id.kn_navi_hw_mode_bg_view_bg);
    }

    /**
     * Four possible images: night or day, crossed with portrait (_p) or landscape (_l), with the
     * orientation read from the delegate on each call.
     */
    private void updateBgImage()
    {
        if(this.bgImage == null) { return; }

        if(this.nightMode)
        {
            this.bgImage.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool()
                    .getBitmap((this.delegate.isPortrait() ? "kn_navi_view_component_hw_mode_bg_view_bg_night_p" :
                            "kn_navi_view_component_hw_mode_bg_view_bg_night_l")));
        }
        else
        {
            this.bgImage.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool()
                    .getBitmap((this.delegate.isPortrait() ? "kn_navi_view_component_hw_mode_bg_view_bg_day_p" :
                            "kn_navi_view_component_hw_mode_bg_view_bg_day_l")));
        }
    }

    public void initWithListener(KNNaviViewComponent_HwModeBgViewListener listener)
    {
        this.listener = listener;
    }

    public void setMode(boolean mode)
    {
        // Same-value calls return before show, so a repeated request does not call show again.
        if(this.mode == mode) { return; }

        this.mode = mode;
        this.show(mode, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only single-pointer events reach the gesture detector. Multi-touch events are still
        // consumed by returning true, so no touch passes to views beneath.
        int pointCount = event.getPointerCount();

        if(pointCount == 1)
        {
            this.gestureDetector.onTouchEvent(event);
        }

        return true;
    }

    @Override
    protected void initComponent(Context context, KNNaviViewComponentDelegate delegate)
    {
        super.initComponent(context, delegate);

        // Marks the component as showable and makes it fade in for both orientations.
        this.showable = true;
        this.appearActionPortrait = KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FadeIn;
        this.appearActionLandscape = KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FadeIn;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, then added explicitly after bindViews has found the image.
        View view = inflater.inflate(R.layout.kn_navi_hw_mode_bg_view, this, false);

        this.bindViews(view);
        this.addView(view);

        this.gestureListener = new KNNaviViewComponent_HwModeBgView.HwModeBgViewGestureListener(this);
        this.gestureDetector = new AdvancedGestureDetectorWrapper(context, gestureListener);

        // Loads the first background bitmap for the current orientation and night mode.
        this.onOrientationChanged();
    }

    @Override
    protected void onOrientationChanged()
    {
        this.updateBgImage();
    }

    @Override
    protected void applyNightMode(boolean nightMode) {
        // Skips the bitmap reload when the night state is unchanged.
        if (this.nightMode == nightMode) { return; }

        this.nightMode = nightMode;
        this.updateBgImage();
    }

    @Override
    protected boolean canShow()
    {
        return this.delegate.naviMode()== KNNaviProperty.KNNaviMode.kNNaviMode_Safety ? false : this.mode;
    }

    /**
     * Holds an explicit owner reference rather than being an inner class. Both callbacks return
     * true even when no listener is set.
     */
    static class HwModeBgViewGestureListener extends AdvancedGestureDetectorWrapper.AdvancedOnGestureListener
    {
        final KNNaviViewComponent_HwModeBgView owner;

        HwModeBgViewGestureListener(KNNaviViewComponent_HwModeBgView outer)
        {
            owner = outer;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent)
        {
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
}
