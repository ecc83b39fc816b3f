/*
 * Base class for each panel on the navigation screen. initComponent records the delegate and hides
 * the panel, and show switches visibility between VISIBLE and GONE. For a panel marked showable,
 * show refuses to display unless both the delegate's canIShow and the panel's own canShow allow
 * it. The base canShow returns false, so a showable panel appears only if a subclass returns true
 * there. The layout constants are dimension resource ids that getDimensionPixelSize turns into
 * pixels, and two enums carry fixed int codes.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;
import com.kakao.DortaLorSDK.R;

public class KNNaviViewComponent extends RelativeLayout {

    //const value
    public static final int KN_NAVICOMPONENT_OUTLINE_GAP = R.dimen.layout_navi_margin_5;
    /**
     * These constants hold R.dimen resource ids, not pixel sizes; pass them through
     * getDimensionPixelSize before using them as lengths.
     */
    public static final int KN_NAVICOMPONENT_LANDSCAPE_CENTER_GAP = R.dimen.layout_navi_margin_14;
    public static final int KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H = R.dimen.layout_navi_margin_77;
    public static final int KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H_GAP = R.dimen.layout_navi_margin_10;
    public static final int KN_NAVICOMPONENT_RGVIEW_LANDSCAPE_W = R.dimen.layout_navi_margin_120;
    public static final int KN_NAVICOMPONENT_BOTTOMVIEW_LANDSCAPE_H = R.dimen.layout_navi_margin_45;
    public static final int KN_NAVICOMPONENT_BOTTOMVIEW_PORTRAIT_H = R.dimen.layout_navi_margin_72;
    public static final int KN_NAVICOMPONENT_COMPASSVIEW_V = R.dimen.layout_navi_margin_30;
    public static final int KN_NAVICOMPONENT_COMPASSVIEW_H = R.dimen.layout_navi_margin_30;
    public static final int KN_NAVICOMPONENT_SPEEDVIEW_V = R.dimen.layout_navi_margin_69_5;
    public static final int KN_NAVICOMPONENT_SPEEDVIEW_H = R.dimen.layout_navi_margin_47;
    public static final int KN_NAVICOMPONENT_RGVIEW_H = R.dimen.layout_navi_margin_75;
    public static final int KN_NAVICOMPONENT_LANEVIEW_LANE_W = R.dimen.layout_navi_margin_30;
    public static final int KN_NAVICOMPONENT_LANEVIEW_LANE_H = R.dimen.layout_navi_margin_35;

    //property
    public KNNaviViewComponentDelegate delegate;

    /**
     * Off by default. When true, KNNaviView.setShowUi forwards show changes to this panel, and
     * show applies the delegate and canShow gates.
     */
    protected boolean showable = false;
    /**
     * The last applied state. show compares against it, so visibility and the completion change
     * only on a real transition.
     */
    public boolean show;
    public KNNaviViewComponent.KNNaviViewComponentAppearAction appearActionPortrait;
    public KNNaviViewComponent.KNNaviViewComponentAppearAction appearActionLandscape;

    /**
     * The base class only records this flag, in applyNightMode.
     */
    public boolean nightMode;

    //------------------------------------------------------------------------------
    // initialize
    //------------------------------------------------------------------------------
    public KNNaviViewComponent(Context context){
        super(context);
    }

    public KNNaviViewComponent(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Hides the panel with GONE and resets show and both appear actions to None, so the flag and
     * the real visibility agree before the first show call.
     */
    protected void initComponent(Context context, KNNaviViewComponentDelegate delegate){
        this.setDelegate(delegate);

        if(this.getVisibility() != View.GONE){
            this.setVisibility(View.GONE);
        }

        show = false;
        appearActionPortrait = KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_None;
        appearActionLandscape = KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_None;
    }

    /**
     * Default false: a showable panel that keeps this version is always hidden by show.
     */
    protected boolean canShow(){
        return false;
    }

    public void setDelegate(KNNaviViewComponentDelegate delegate){
        this.delegate = delegate;
    }

    protected void onOrientationChanged(){}
    /**
     * The base only stores the new flag when it differs from the current one.
     */
    protected void applyNightMode(boolean applyNightMode){
        if(this.nightMode != applyNightMode){
            this.nightMode = applyNightMode;
        }
    }

    /**
     * Same as the two-argument form with no completion callback.
     */
    public void show(boolean bShow) {
        show(bShow, (KNNaviViewComponentShowCompletion) null);
    }

    public void show(boolean bShow, KNNaviViewComponentShowCompletion completion){
        // The gate applies only to showable panels. With a null delegate, only canShow decides.
        // Example: showable, canIShow true, canShow false, so show(true) is turned into false.
        if(this.showable && ((delegate != null && delegate.canIShow() == false) || this.canShow() == false)){
            bShow = false;
        }

        // The completion runs only when the state actually changes. Calling show(true) twice makes
        // the second call return without running the callback.
        if(show != bShow){
            show = bShow;
            if(show){
                if(this.getVisibility() != View.VISIBLE){
                    this.setVisibility(View.VISIBLE);
                }
            }else{
                if(this.getVisibility() != View.GONE){
                    this.setVisibility(View.GONE);
                }
            }

            if(completion != null){
                completion.Completion();
            }
        }
    }

    public int getDimensionPixelSize(int resId){
        // getDimension returns a float that the int cast truncates, so 10.7 px becomes 10.
        return  (int) getContext().getResources().getDimension(resId);
    }

    /**
     * Each code equals its declaration position, 0 to 6.
     */
    public enum KNNaviViewComponentAppearAction {
        KNNaviViewComponentAppearAction_None(0),
            KNNaviViewComponentAppearAction_FromTop(1),
            KNNaviViewComponentAppearAction_FromBottom(2),
            KNNaviViewComponentAppearAction_FromLeft(3),
            KNNaviViewComponentAppearAction_FromRight(4),
            KNNaviViewComponentAppearAction_FadeIn(5),
                KNNaviViewComponentAppearAction_Scale(6);

        private int value;
        private KNNaviViewComponentAppearAction(int val){
                value = val;
            }
        public final int getValue(){
            return this.value;
        }
    }

    /**
     * Codes 0 to 11, matching the declaration order.
     */
    public enum KNNaviViewComponentInfoType {
        KNNaviViewComponentInfoType_None(0),
            KNNaviViewComponentInfoType_DynamicRouteChange(1),
            KNNaviViewComponentInfoType_DynamicDetecting(2),
            KNNaviViewComponentInfoType_DynamicSameRoute(3),
            KNNaviViewComponentInfoType_BrokenAway(4),
            KNNaviViewComponentInfoType_Rest(5),
            KNNaviViewComponentInfoType_ErrorReport(6),
            KNNaviViewComponentInfoType_GPSFail(7),
            KNNaviViewComponentInfoType_Saved(8),
            KNNaviViewComponentInfoType_VoiceDownloading(9),
            KNNaviViewComponentInfoType_VoiceSelect(10),
                KNNaviViewComponentInfoType_YugoChange(11);

        private int value;
        private KNNaviViewComponentInfoType(int val){
                value = val;
            }
        public final int getValue(){
            return this.value;
        }
    }
}
