/*
 * Shows a compass button on the navigation view that turns its icon to match a heading and places
 * itself by screen orientation and expanded state. setAngle turns a heading into a target of 360
 * minus the heading and posts a message. The handler then animates the icon from the last shown
 * angle to that target over 500 ms, taking the short way through north. onOrientationChanged
 * rebuilds the RelativeLayout rules from the delegate's portrait flag, naviMode and isExpanded,
 * and applyNightMode swaps the day and night drawables.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.Util.DebugUtils;

public class KNNaviViewComponent_CompassView extends KNNaviViewComponent {
    private RelativeLayout iconLayout;
    ImageView icon;
    /**
     * Angle the icon was last animated to, used as the start of the next animation.
     */
    int displayedAngle = 0;
    /**
     * Already inverted (360 minus heading); -1 means no heading has arrived yet, which keeps
     * canShow false.
     */
    int targetAngle = -1;
    private boolean isExpanded = false;

    private Handler rotationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int normalizedTarget = targetAngle;

            // Rotate the short way when crossing north
            if (targetAngle >= 270 && displayedAngle <= 90){
                normalizedTarget = targetAngle - 360;
            } else if (displayedAngle >= 270 && targetAngle <= 90){
                normalizedTarget = targetAngle + 360;
            }

            // ABSOLUTE pivots are pixel offsets inside the view, here half of each compass
            // dimension.
            RotateAnimation rotateAnim = new RotateAnimation(displayedAngle, normalizedTarget,
                    Animation.ABSOLUTE, getDimensionPixelSize(KN_NAVICOMPONENT_COMPASSVIEW_V) / 2,
                    Animation.ABSOLUTE, getDimensionPixelSize(KN_NAVICOMPONENT_COMPASSVIEW_H) / 2);
            rotateAnim.setDuration(500);
            // The view's own rotation is never set, so fill-after is what keeps the icon at the
            // end angle.
            rotateAnim.setFillAfter(true);

            if(icon != null) {
                icon.startAnimation(rotateAnim);
                icon.postInvalidate();
            }

            // Stores the target before normalizing it, so the next start stays between 0 and 360.
            displayedAngle = targetAngle;

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                DebugUtils.error(e);
            }
        }
    };

    public KNNaviViewComponent_CompassView(Context context) {
        super(context);
    }

    public KNNaviViewComponent_CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void bindIconLayout(View v) {
        iconLayout = v.findViewById(R.id.kn_navi_compass_view_icon_layout);
    }

    private void bindIcon(View v) {
        icon = v.findViewById(R.id.kn_navi_compass_view_icon);
    }

    public void setAngle(int angle) {
        // Negative headings clamp to 0, which gives a target of 360.
        if (angle < 0) {
            angle = 0;
        }

        // A message is posted only when the stored target differs from the given value; show is
        // called either way.
        if(targetAngle != angle) {
            // Example: heading 90 gives target 270.
            targetAngle = 360 - angle;
            Message msg = rotationHandler.obtainMessage();
            rotationHandler.sendMessage(msg);
        }

        show(true, null);
    }

    public void resetAngle() {
        // Clearing the target first makes the comparison in setAngle succeed, so the same heading
        // is animated again; target 270 replays setAngle(90). With no heading yet, -1 clamps to 0
        // and the target becomes 360.
        final int currentAngle = targetAngle;
        targetAngle = -1;
        setAngle(currentAngle < 0 ? currentAngle : 360 - currentAngle);
    }

    /**
     * The mode argument is not read; the component collapses and is laid out again.
     */
    public void safetyModeChange(KNNaviProperty.KNNaviMode mode){
        updatePosition(false);
        onOrientationChanged();
    }

    public void updatePosition(boolean isExpanded){
        // Layout is redone only when the state actually changes.
        if(this.isExpanded != isExpanded){
            this.isExpanded = isExpanded;
            onOrientationChanged();
        }
    }


    @Override
    protected void initComponent(Context context, KNNaviViewComponentDelegate delegate) {
        super.initComponent(context, delegate);

        showable = true;
        appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromRight;
        appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromRight;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.kn_navi_compass_view, this, false);

        bindIconLayout(view);
        bindIcon(view);

        addView(view);

        // Consumes every touch so it does not reach views beneath the compass.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The cast in onOrientationChanged needs RelativeLayout.LayoutParams to already be set on
        // this component.
        onOrientationChanged();
    }

    @Override
    protected void onOrientationChanged() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        int margin = this.getDimensionPixelSize(R.dimen.layout_navi_margin_8);
        int margin_bottom = 0;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        if(!delegate.isPortrait()) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // A rule value of 0 removes that rule, clearing rules left on the same params object
            // by the portrait branch.
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

            // Example: on a 1920 px wide screen, expanded adds 480 px to the right margin.
            layoutParams.rightMargin = margin + (this.isExpanded ? (int)(screenWidth * 0.25) : 0);
            int topMargin = this.getDimensionPixelSize(R.dimen.layout_navi_margin_8_5);

            // On newer platform levels the status bar height is added so the compass sits below
            // it.
            if(KNGlobalDef.getIsUpperLollipop()) topMargin += delegate.getStatusBarHeight();
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = 0;
        } else {
            if(this.isExpanded) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.BELOW, 0);
                margin_bottom = this.getDimensionPixelSize(R.dimen.layout_navi_margin_193);
                layoutParams.bottomMargin = margin_bottom;
            } else {
                // Collapsed portrait places the compass under navi_view_rg_view instead of pinning
                // it to the bottom.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.navi_view_rg_view);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.bottomMargin = 0;
            }

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.rightMargin = margin;
            layoutParams.topMargin = this.getDimensionPixelSize(R.dimen.layout_navi_margin_8_5) ;

            // In portrait, the status bar offset is added only in safety mode.
            if(delegate.naviMode() == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
                 layoutParams.topMargin += (KNGlobalDef.getIsUpperLollipop()) ? delegate.getStatusBarHeight() : 0;
            }
        }

        setLayoutParams(layoutParams);
    }

    @Override
    protected void applyNightMode(boolean isNightModeOn) {
        // Drawables are reset only when the mode flips.
        if (nightMode != isNightModeOn) {
            nightMode = isNightModeOn;

            if (icon != null) {
                icon.setImageResource(nightMode ? R.drawable.kn_navi_view_component_compass_view_icon_night : R.drawable.kn_navi_view_component_compass_view_icon_day);
            }

            if (iconLayout != null) {
                iconLayout.setBackgroundResource(nightMode ? R.drawable.kn_navi_view_component_navi_icon_button_night_layout: R.drawable.kn_navi_view_component_navi_icon_button_day_layout);
            }
        }
    }

    @Override
    protected boolean canShow() {
        // Hidden until a heading has set a non-negative target.
        return targetAngle >= 0;
    }
}
