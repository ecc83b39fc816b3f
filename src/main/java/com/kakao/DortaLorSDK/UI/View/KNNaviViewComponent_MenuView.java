/*
 * Builds the navigation menu overlay: a panel of seven buttons split by dividers, with an arrow
 * under it. The panel is laid out in code for the current orientation, screen density and
 * day/night mode. initComponent inflates the layout, binds its views into fields, attaches it, and
 * calls onOrientationChanged, which runs applyLayoutParams. applyNightMode reruns that same
 * method, so all sizes, positions and colors come from one place. Touches on the empty area go to
 * a shared touch listener, which keeps its timing in lastTapTime and doubleTapped and reports
 * single or double taps to the listener from initWithListener.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_MenuViewListener;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;

/**
 * applyLayoutParams calls delegate.isPortrait() and reads nightMode, both inherited, so the
 * inherited delegate must be non-null by the time that method runs.
 */
public class KNNaviViewComponent_MenuView extends KNNaviViewComponent {

    /**
     * This is set only by bindButtons. While it is null, applyLayoutParams and setEnabledMenu do
     * nothing.
     */
    private RelativeLayout menuLayout;
    /**
     * This is the only view given touchListener, so taps here, not on the buttons, drive the
     * single and double tap callbacks.
     */
    private RelativeLayout emptyLayout;
    private ImageView anotherRouteIcon;
    private RelativeLayout homeButton;
    private RelativeLayout differentRouteButton;
    private RelativeLayout fullRouteButton;
    private RelativeLayout cancelRouteButton;
    private RelativeLayout errorReportButton;
    private RelativeLayout curPosShareButton;
    private RelativeLayout settingButton;
    private LinearLayout differentRouteContainer;
    private LinearLayout fullRouteContainer;
    private LinearLayout cancelRouteContainer;
    private LinearLayout errorReportContainer;
    private LinearLayout curPosShareContainer;
    private LinearLayout settingContainer;
    private TextView homeText;
    private TextView differentRouteText;
    private TextView fullRouteText;
    private TextView cancelRouteText;
    private TextView errorReportText;
    private TextView curPosShareText;
    private TextView settingText;
    /**
     * line1 to line3 are repositioned for each orientation. line4 only gets its color in code, so
     * its position comes from the inflated layout.
     */
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private ImageView menuArrow;

    /**
     * These fields are package-private so the touch listener and its handler can read and write
     * them. The listener may be null, and every callback site checks for that.
     */
    KNNaviViewComponent_MenuViewListener listener;
    /**
     * This is the time of the previous touch in milliseconds. It starts at 0, so the first touch
     * is always too far from it to count as a double tap.
     */
    long lastTapTime;
    /**
     * This is true after a touch lands within 250 ms of the previous one. The delayed single-tap
     * handler reads it and stays silent while it is true.
     */
    boolean doubleTapped = false;

    public KNNaviViewComponent_MenuView(Context context) {
        super(context);
    }

    public KNNaviViewComponent_MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This method also attaches touchListener to the empty area, so taps are recognised only after
     * it has run.
     */
    private void bindButtons(View parentView) {
        menuLayout = parentView.findViewById(R.id.kn_navi_menu_view_menu_layout);
        emptyLayout = parentView.findViewById(R.id.kn_navi_menu_view_empty_layout);
        emptyLayout.setOnTouchListener(touchListener);

        homeButton = parentView.findViewById(R.id.kn_navi_menu_view_btn_home);
        differentRouteButton = parentView.findViewById(R.id.kn_navi_menu_view_btn_different_route);
        fullRouteButton = parentView.findViewById(R.id.kn_navi_menu_view_btn_full_route);
        cancelRouteButton = parentView.findViewById(R.id.kn_navi_menu_view_btn_cancel_route);
        errorReportButton = parentView.findViewById(R.id.kn_navi_menu_view_btn_error_report);
        curPosShareButton = parentView.findViewById(R.id.kn_navi_menu_view_btn_cur_pos_share);
        settingButton = parentView.findViewById(R.id.kn_navi_menu_view_btn_setting);
    }

    private void bindTextViews(View parentView) {
        // All seven labels share the one typeface returned by getTFNotoSanCJKkrRegular.
        Typeface tf = KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular();
        homeText = parentView.findViewById(R.id.kn_navi_menu_view_txt_home);
        homeText.setTypeface(tf);
        differentRouteText = parentView.findViewById(R.id.kn_navi_menu_view_txt_different_route);
        differentRouteText.setTypeface(tf);
        fullRouteText = parentView.findViewById(R.id.kn_navi_menu_view_txt_full_route);
        fullRouteText.setTypeface(tf);
        cancelRouteText = parentView.findViewById(R.id.kn_navi_menu_view_txt_cancel_route);
        cancelRouteText.setTypeface(tf);
        errorReportText = parentView.findViewById(R.id.kn_navi_menu_view_txt_error_report);
        errorReportText.setTypeface(tf);
        curPosShareText = parentView.findViewById(R.id.kn_navi_menu_view_txt_cur_pos_share);
        curPosShareText.setTypeface(tf);
        settingText = parentView.findViewById(R.id.kn_navi_menu_view_txt_setting);
        settingText.setTypeface(tf);
    }

    private void bindLines(View parentView) {
        line1 = parentView.findViewById(R.id.line_1);
        line2 = parentView.findViewById(R.id.line_2);
        line3 = parentView.findViewById(R.id.line_3);
        line4 = parentView.findViewById(R.id.line_4);
    }

    /**
     * applyLayoutParams later needs anotherRouteIcon to swap in the disabled icon for
     * KNConfigurationCarType_7.
     */
    private void bindArrowViews(View parentView) {
        menuArrow = parentView.findViewById(R.id.kn_navi_menu_view_menu_layout_arrow);
        anotherRouteIcon = parentView.findViewById(R.id.img_anoter_route);
    }

    private void bindRouteContainers(View parentView) {
        differentRouteContainer = parentView.findViewById(R.id.kn_navi_menu_view_different_route);
        fullRouteContainer = parentView.findViewById(R.id.kn_navi_menu_view_full_route);
        cancelRouteContainer = parentView.findViewById(R.id.kn_navi_menu_view_cancel_route);
        errorReportContainer = parentView.findViewById(R.id.kn_navi_menu_view_error_report);
        curPosShareContainer = parentView.findViewById(R.id.kn_navi_menu_view_cur_pos_share);
        settingContainer = parentView.findViewById(R.id.kn_navi_menu_view_setting);
    }

    /**
     * Recomputes every size, position, background and color from scratch, so it can run again on
     * each orientation or night-mode change. Dimension resources are chosen by orientation and by
     * whether the screen is at least xhdpi.
     */
    private void applyLayoutParams() {
        if(menuLayout != null) {
            boolean isPortrait = delegate.isPortrait();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            ((WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metrics);
            // DENSITY_XHIGH is 320 dpi. A 480 dpi screen takes the high-density sizes, while a 240
            // dpi screen falls back to the smaller ones below.
            boolean highDensity = metrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH;

            // dividerSize serves as the thickness of every divider and as the gap above the home
            // button.
            int dividerSize = (int)getResources().getDimension(R.dimen.layout_navi_margin_1);
            int menuWidth = (int)getResources().getDimension(isPortrait ? R.dimen.layout_navi_margin_388 : R.dimen.layout_navi_margin_267);
            int menuHeight = (int)getResources().getDimension(isPortrait ? R.dimen.layout_navi_margin_308 : R.dimen.layout_navi_margin_224);
            int arrowWidth = (int)getResources().getDimension(isPortrait ? R.dimen.layout_navi_margin_163 : R.dimen.layout_navi_margin_245);
            int bottomHeight;
            if(highDensity) {
                // bottomHeight sizes the home row: margin_71 in portrait or margin_66 in landscape
                // on high density, and margin_57 otherwise.
                bottomHeight = (int)getResources().getDimension(isPortrait ? R.dimen.layout_navi_margin_71 : R.dimen.layout_navi_margin_66);
            } else {
                bottomHeight = (int)getResources().getDimension(R.dimen.layout_navi_margin_57);
                // lower densities use the smaller menu height
                menuWidth = menuHeight;
            }
            // The panel is arrowWidth wide and menuWidth tall. Portrait on a high-density screen
            // gives margin_163 by margin_388. On a lower-density screen the height becomes
            // margin_308, because menuWidth took menuHeight's value.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(arrowWidth, menuWidth);
            // The panel is stacked above the arrow and against the parent's right edge, and the
            // arrow itself is pinned to the bottom-right further down.
            params.addRule(RelativeLayout.ABOVE, R.id.kn_navi_menu_view_menu_layout_arrow);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            menuLayout.setLayoutParams(params);
            // The background depends on nightMode, which is one reason applyNightMode must rerun
            // this whole method.
            menuLayout.setBackgroundResource(nightMode ?
                    R.drawable.kn_navi_view_component_menu_view_icon_bg_dark : R.drawable.kn_navi_view_component_menu_view_icon_bg);

            // All six grid buttons share buttonWidth by buttonHeight. buttonHeight follows the
            // same density and orientation split as bottomHeight.
            int buttonWidth = (int)getResources().getDimension(R.dimen.layout_navi_margin_81);
            int buttonHeight;
            if(highDensity) {
                buttonHeight = (int)getResources().getDimension(isPortrait ? R.dimen.layout_navi_margin_105 : R.dimen.layout_navi_margin_100);
            } else {
                buttonHeight = (int)getResources().getDimension(R.dimen.layout_navi_margin_83);
            }
            params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            // Full route has no placement rules, so it sits at the panel's top-left, and every
            // other grid cell is placed relative to it through the dividers.
            fullRouteButton.setLayoutParams(params);

            // Portrait gives two columns of three rows: line1 is the vertical divider right of
            // full route, and line2 is the horizontal one below it. Landscape swaps these roles to
            // give three columns of two rows.
            if(isPortrait) {
                params = new RelativeLayout.LayoutParams(dividerSize, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.kn_navi_menu_view_btn_full_route);
                // ABOVE line_4 keeps the vertical divider from extending below line_4.
                params.addRule(RelativeLayout.ABOVE, R.id.line_4);
            } else {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dividerSize);
                params.addRule(RelativeLayout.BELOW, R.id.kn_navi_menu_view_btn_full_route);
            }
            line1.setLayoutParams(params);
            line1.setBackgroundColor(nightMode ? 0xff4c5256 : 0xff383e42);

            if(isPortrait) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dividerSize);
                params.addRule(RelativeLayout.BELOW, R.id.kn_navi_menu_view_btn_full_route);
            } else {
                params = new RelativeLayout.LayoutParams(dividerSize, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.kn_navi_menu_view_btn_full_route);
                params.addRule(RelativeLayout.ABOVE, R.id.line_4);
            }
            line2.setLayoutParams(params);
            line2.setBackgroundColor(nightMode ? 0xff4c5256 : 0xff383e42);

            params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            if(isPortrait) {
                params.addRule(RelativeLayout.BELOW, R.id.line_2);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.line_2);
            }
            // Different route takes the second cell after line2: below it in portrait, to its
            // right in landscape.
            differentRouteButton.setLayoutParams(params);

            // For KNConfigurationCarType_7 the button stays in place but loses its background and
            // click listener, and it shows the disabled icon with grey text.
            if(KNSdkInstance.getInstance().getKNConfiguration().carType
                    == KNConfiguration.KNConfigurationCarType.KNConfigurationCarType_7) {
                differentRouteButton.setBackgroundResource(0);
                differentRouteButton.setOnClickListener(null);
                anotherRouteIcon.setImageResource(R.drawable.kn_navi_view_component_menu_view_icon_different_route_disable);
                differentRouteText.setTextColor(0xff71767a);
            }

            if(isPortrait) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dividerSize);
                params.addRule(RelativeLayout.BELOW, R.id.kn_navi_menu_view_btn_different_route);
            } else {
                params = new RelativeLayout.LayoutParams(dividerSize, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.kn_navi_menu_view_btn_different_route);
                params.addRule(RelativeLayout.ABOVE, R.id.line_4);
            }
            line3.setLayoutParams(params);
            line3.setBackgroundColor(nightMode ? 0xff4c5256 : 0xff383e42);

            // Only line4's color is set, since its placement is not touched here.
            line4.setBackgroundColor(nightMode ? 0xff4c5256 : 0xff383e42);

            params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            if(isPortrait) {
                params.addRule(RelativeLayout.BELOW, R.id.line_3);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.line_3);
            }
            // Cancel route completes the first column in portrait or the first row in landscape,
            // after line3.
            cancelRouteButton.setLayoutParams(params);

            // The other column in portrait, or row in landscape, holds current-position share,
            // setting and error report against line1. In portrait they stack down under nothing,
            // line2 and line3. In landscape they run right to left: right of line3, left of line3,
            // and left of line2.
            params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            if(isPortrait) {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.line_1);
            } else {
                params.addRule(RelativeLayout.BELOW, R.id.line_1);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.line_3);
            }
            curPosShareButton.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            if(isPortrait) {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.line_1);
                params.addRule(RelativeLayout.BELOW, R.id.line_2);
            } else {
                params.addRule(RelativeLayout.BELOW, R.id.line_1);
                params.addRule(RelativeLayout.LEFT_OF, R.id.line_3);
            }
            settingButton.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            if(isPortrait) {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.line_1);
                params.addRule(RelativeLayout.BELOW, R.id.line_3);
            } else {
                params.addRule(RelativeLayout.BELOW, R.id.line_1);
                params.addRule(RelativeLayout.LEFT_OF, R.id.line_2);
            }
            errorReportButton.setLayoutParams(params);

            // Home spans the full width under the last grid row, under cancel route in portrait
            // and under error report in landscape. topMargin leaves a gap one divider thick.
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomHeight);
            if(isPortrait) {
                params.addRule(RelativeLayout.BELOW, R.id.kn_navi_menu_view_btn_cancel_route);
            } else {
                params.addRule(RelativeLayout.BELOW, R.id.kn_navi_menu_view_btn_error_report);
            }
            params.topMargin = dividerSize;
            homeButton.setLayoutParams(params);

            // The arrow is margin_12 wide and pinned bottom-right, with an orientation-dependent
            // right margin. The panel above depends on its position through the ABOVE rule.
            params = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.layout_navi_margin_12), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if(delegate.isPortrait()) {
                params.setMargins(0, 0, (int)getResources().getDimension(R.dimen.layout_navi_margin_22), 0);
            } else {
                params.setMargins(0, 0, (int)getResources().getDimension(R.dimen.layout_navi_margin_27_5), 0);
            }
            menuArrow.setLayoutParams(params);
            menuArrow.setImageResource(nightMode ?
                    R.drawable.kn_navi_view_component_menu_view_icon_bg_arrow_dark : R.drawable.kn_navi_view_component_menu_view_icon_bg_arrow);
        }
    }

    /**
     * Walks depth-first through every descendant and sets its enabled state. The group passed in
     * is not itself changed, so menuLayout's own state is left alone.
     */
    private void setChildrenEnabled(boolean enable, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); ++i)
        {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(enable);
            if (view instanceof ViewGroup)
                setChildrenEnabled(enable, (ViewGroup) view);
        }
    }

    /**
     * A single listener serves this view, and it stores its tap timing in lastTapTime and
     * doubleTapped here.
     */
    private View.OnTouchListener touchListener = new KNNaviViewComponent_MenuView$1(this);

    /**
     * Passing null silences both tap callbacks, since each call site checks the listener for null.
     */
    public void initWithListener(KNNaviViewComponent_MenuViewListener aListener) {
        listener = aListener;
    }

    /**
     * This has no effect until initComponent has bound menuLayout.
     */
    public void setEnabledMenu(boolean enabled) {
        if(menuLayout != null) {
            setChildrenEnabled(enabled, menuLayout);
        }
    }

    @Override
    protected void initComponent(Context context, KNNaviViewComponentDelegate delegate) {
        super.initComponent(context, delegate);

        // Fade-in is used in both orientations.
        appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FadeIn;
        appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FadeIn;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false, inflate returns the layout's own root, which the bind methods
        // search before addView attaches it.
        View view = inflater.inflate(R.layout.kn_navi_menu_view, this, false);
        bindButtons(view);
        bindTextViews(view);
        bindArrowViews(view);
        bindRouteContainers(view);
        bindLines(view);
        addView(view);

        // Applies the first sizes and colors. Without this call the panel keeps the inflated
        // layout's values until the first orientation or night-mode change.
        onOrientationChanged();
    }

    @Override
    protected void onOrientationChanged() {
        // Sizes and divider rules differ by orientation, so every change rebuilds all layout
        // params.
        applyLayoutParams();
    }

    @Override
    protected void applyNightMode(boolean isNightMode) {
        // Comparing first skips a full relayout when the mode repeats. nightMode must be updated
        // before applyLayoutParams, which reads it.
        if(nightMode != isNightMode) {
            nightMode = isNightMode;
            applyLayoutParams();
        }
    }
}
