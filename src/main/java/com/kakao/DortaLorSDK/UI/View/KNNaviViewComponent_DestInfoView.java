/*
 * Shows one or two candidate routes with their time, distance and cost, and lets the user pick
 * one, toggle traffic display, open section details, confirm or close, with every decision sent to
 * a listener. initComponentWithMode inflates the layout, wires the views through the bind helpers
 * and runs the first layout pass. setRouteInfo then fills the texts and decides whether a second
 * route exists, and onClick dispatches taps by view tag. selectedRoute, hasSecondRoute,
 * trafficMode, showSection and destInfoMode are shared by the click handling and the layout
 * methods, and onOrientationChanged rebuilds the layout from them. Because the bind helpers need
 * the inflated views, initialization must come before setRouteInfo, and setTypeChangeText must
 * come before initialization to affect the confirm button text.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviDestInfoViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteInfo;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;

import java.util.ArrayList;

public class KNNaviViewComponent_DestInfoView extends KNNaviViewComponent implements View.OnClickListener {

    /**
     * Tags set on the clickable views in the bind helpers; onClick switches on them, so each value
     * must stay distinct.
     */
    private static final int             Tag_Button_Exit    = 0;
    private static final int             Tag_Button_Pass    = 1;
    private static final int             Tag_First_Route    = 2;
    private static final int             Tag_Second_Route    = 3;
    private static final int             Tag_First_GuganInfo    = 4;
    private static final int             Tag_Second_GuganInfo    = 5;
    private static final int             Tag_Button_Traffic    = 6;

    /**
     * 0 means the primary route and 1 the secondary; it is reset to 0 by showView(true) and
     * whenever setRouteInfo finds no second route.
     */
    private int                            selectedRoute            = 0;    // 선택된 경로
    /**
     * Copied from emptyFinish at init; when true, tapping close also sets the shared
     * emptyMesgeFinish flag before notifying the listener.
     */
    private boolean                        finishOnClose            = false;

    private KNNaviDestInfoViewListener    listener                = null;
    private KNRouteInfo                    routeInfo                = null;
    /**
     * Section bundles taken from routeInfo for the primary route and handed to the listener on a
     * section tap; they stay null until setRouteInfo receives route info.
     */
    private ArrayList<Bundle>            primaryGuganInfos        = null;
    private ArrayList<Bundle>            secondaryGuganInfos        = null;

    private ImageView                    closeButton;            // 닫기 버튼
    private TextView                    passSaveButton;            // 통과/저장 버튼

    private TextView                    primaryTimeText;        // 주 경로 시간 텍스트
    private TextView                    primaryDistText;        // 주 경로 거리 텍스트
    private TextView                    primaryCostText;        // 주 경로 경비 텍스트

    private TextView                    secondaryTimeText;        // 보조 경로 시간 텍스트
    private TextView                    secondaryDistText;        // 보조 경로 거리 텍스트
    private TextView                    secondaryCostText;        // 보조 경로 경비 텍스트

    private LinearLayout                guganLayout;            // 구간 정보 레이아웃
    private RelativeLayout                trafficInfoLayout;        // 교통정보 레이아웃
    private RelativeLayout                firstRouteLayout;        // 기본 경로 레이아웃
    private RelativeLayout                secondRouteLayout;        // 보조 경로 레이아웃

    private ImageView                    trafficButton;            // 교통정보 버튼
    private ImageView                    gaugeImage;                // 게이지 이미지

    private View                        borderView;

    /**
     * True only when routeInfo.rgrpSecondary is non-null; it controls the second route's
     * visibility, the panel height and the confirm button placement.
     */
    private boolean                        hasSecondRoute            = false;
    /**
     * Toggled by the traffic button, and forced back to false on close, on confirm and when the
     * view is hidden.
     */
    private boolean trafficMode = false;
    /**
     * Set to true by a section tap; while it is false, each updateRouteLayout call asks the
     * listener to close section info.
     */
    private boolean                        showSection            = false;
    /**
     * While true the confirm button is hidden.
     */
    private boolean                        simulDriveMode            = false;
    /**
     * Defaults to Detail; it picks the confirm button text at bind time, the close callback used
     * after confirming, and whether a single-route panel keeps its button.
     */
    private KNNaviViewComponent_DestInfoView.KNDestinfoMode                    destInfoMode            = KNNaviViewComponent_DestInfoView.KNDestinfoMode.KNDestinfoViewType_Detail;

    public KNNaviViewComponent_DestInfoView(Context context) {
        super(context);
    }

    public KNNaviViewComponent_DestInfoView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    private void bindBorder(View view) {
        borderView = view.findViewById(R.id.routeinfo_v_border);
    }

    /**
     * Must run before bindTrafficViews and bindTextViews, which search for children inside
     * firstRouteLayout and secondRouteLayout.
     */
    private void bindRouteViews(View view) {
        trafficInfoLayout     = (RelativeLayout) view.findViewById(R.id.routeinfo_trafficinfo);

        firstRouteLayout    = (RelativeLayout) view.findViewById(R.id.routeinfo_first_route);
        firstRouteLayout.setTag(Tag_First_Route);
        firstRouteLayout.setOnClickListener(this);

        secondRouteLayout    = (RelativeLayout) view.findViewById(R.id.routeinfo_second_route);
        secondRouteLayout.setTag(Tag_Second_Route);
        secondRouteLayout.setOnClickListener(this);
    }

    /**
     * Both route layouts contain children with the same ids, so each lookup is scoped to its own
     * route layout. The inner row gets its own tag, so a tap there opens section info instead of
     * only selecting the route.
     */
    private void bindTrafficViews(View view) {
        guganLayout            = (LinearLayout) view.findViewById(R.id.routeinfo_gugan_layout);

        trafficButton        = (ImageView) view.findViewById(R.id.routeinfo_button_trafficinfo);
        trafficButton.setTag(Tag_Button_Traffic);
        trafficButton.setOnClickListener(this);

        LinearLayout firstLayout = (LinearLayout) firstRouteLayout.findViewById(R.id.kn_dest_info_layout_ll_route);
        firstLayout.setTag(Tag_First_GuganInfo);
        firstLayout.setOnClickListener(this);

        LinearLayout secondLayout = (LinearLayout) secondRouteLayout.findViewById(R.id.kn_dest_info_layout_ll_route);
        secondLayout.setTag(Tag_Second_GuganInfo);
        secondLayout.setOnClickListener(this);
    }

    /**
     * Relies on bindRouteViews having already set firstRouteLayout and secondRouteLayout.
     */
    private void bindTextViews(View view) {
        passSaveButton        = (TextView) view.findViewById(R.id.routeinfo_pass_save_button);
        passSaveButton.setTag(Tag_Button_Pass);
        passSaveButton.setOnClickListener(this);

        primaryTimeText        = (TextView) firstRouteLayout.findViewById(R.id.kn_dest_info_layout_tv_time);
        primaryDistText        = (TextView) firstRouteLayout.findViewById(R.id.kn_dest_info_layout_tv_dist);
        primaryCostText        = (TextView) firstRouteLayout.findViewById(R.id.kn_dest_info_layout_tv_cost);

        secondaryTimeText    = (TextView) secondRouteLayout.findViewById(R.id.kn_dest_info_layout_tv_time);
        secondaryDistText    = (TextView) secondRouteLayout.findViewById(R.id.kn_dest_info_layout_tv_dist);
        secondaryCostText    = (TextView) secondRouteLayout.findViewById(R.id.kn_dest_info_layout_tv_cost);

        primaryTimeText.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());
        secondaryTimeText.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());

        // The text is fixed here from destInfoMode; changing the mode after init does not rewrite
        // it.
        switch (destInfoMode) {
            case KNDestinfoViewType_Detail:     passSaveButton.setText("길안내 시작");     break;
            case KNDestinfoViewType_Drive:         passSaveButton.setText("이 경로 선택");     break;
        }
    }

    /**
     * Wires the close button to the Exit tag and keeps the gauge image that updateTrafficButton
     * shows or hides.
     */
    private void bindCloseAndGauge(View view) {
        closeButton            = (ImageView) view.findViewById(R.id.routeinfo_image_close);
        closeButton.setTag(Tag_Button_Exit);
        closeButton.setOnClickListener(this);

        trafficButton        = (ImageView) view.findViewById(R.id.routeinfo_button_trafficinfo);
        trafficButton.setTag(Tag_Button_Traffic);
        trafficButton.setOnClickListener(this);

        gaugeImage             = (ImageView) view.findViewById(R.id.routeinfo_gauge);
    }

    /**
     * Swaps the traffic icon between its on and off drawables and shows the gauge only when on.
     */
    private void updateTrafficButton(boolean on) {
        boolean isPortrait = delegate.isPortrait();
        trafficButton.setImageResource(on ? R.drawable.kn_navi_view_component_traffic_on : R.drawable.kn_navi_view_component_traffic_off);
        gaugeImage.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /**
     * Highlights the chosen route. With no second route the first one is highlighted and the
     * second hidden whatever selectedRoute holds. It ends with a full relayout.
     */
    private void refreshRouteSelection() {
        if (hasSecondRoute) {
            secondRouteLayout.setVisibility(View.VISIBLE);

            if (selectedRoute == 0) {
                setRouteSectionSelected(firstRouteLayout, true);
                setRouteSectionSelected(secondRouteLayout, false);
            } else {
                setRouteSectionSelected(firstRouteLayout, false);
                setRouteSectionSelected(secondRouteLayout, true);
            }
        }
        else {
            setRouteSectionSelected(firstRouteLayout, true);
            secondRouteLayout.setVisibility(View.GONE);
        }

        // layout
        onOrientationChanged();
    }

    /**
     * A selected section gets the selection color and enabled time texts; an unselected one gets a
     * white background and disabled time texts.
     */
    private void setRouteSectionSelected(RelativeLayout sectionLayout, boolean selected) {
        int nSelectColor = getResources().getColor(R.color.bg_dest_section_view_select);

        TextView estTimeText = (TextView) sectionLayout.findViewById(R.id.kn_dest_info_layout_tv_est_time);
        TextView timeText = (TextView) sectionLayout.findViewById(R.id.kn_dest_info_layout_tv_time);

        sectionLayout.setBackgroundColor(selected ? nSelectColor : Color.WHITE);
        estTimeText.setEnabled(selected);
        timeText.setEnabled(selected);
    }

    // 경로 정보 레이아웃
    private void updateRouteLayout() {
        // Weight 1 on each route layout makes them share the row equally when both are visible.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) firstRouteLayout.getLayoutParams();
        layoutParam.weight = 1.0f;
        firstRouteLayout.setLayoutParams(layoutParam);

        // padding
        firstRouteLayout.setPadding(getDimensionPixelSize(delegate.isPortrait()? R.dimen.layout_navi_margin_15_5 : R.dimen.layout_navi_margin_14), 0,0,0);

        // second route
        if (hasSecondRoute) {
            layoutParam = (LinearLayout.LayoutParams) secondRouteLayout.getLayoutParams();
            layoutParam.weight = 1.0f;
            secondRouteLayout.setLayoutParams(layoutParam);
            // padding
            secondRouteLayout.setPadding(getDimensionPixelSize(delegate.isPortrait()? R.dimen.layout_navi_margin_15_5 : R.dimen.layout_navi_margin_14), 0,0,0);

            secondRouteLayout.setVisibility(View.VISIBLE);
        }
        else {
            secondRouteLayout.setVisibility(View.GONE);
        }

        // This runs on every relayout, so each orientation change while showSection is false sends
        // the close request again.
        if (showSection == false && listener != null) {
            listener.destInfoViewCloseSectionInfo();
        }
    }

    // 트레픽 정보 레이아웃
    private void updateTrafficLayout() {
        // Moves the traffic info block by orientation; adding LEFT_OF with 0 removes that rule.
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = (RelativeLayout.LayoutParams) trafficInfoLayout.getLayoutParams();

        // Portrait drops the anchor, while landscape places the block to the left of the section
        // panel.
        if (delegate.isPortrait()) {
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.routeinfo_gugan_layout);
        }
    }

    // 구간 레이아웃
    private void updateGuganLayout() {
        // Sizes and anchors the section panel from screen size, orientation, route count and
        // button visibility.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int componentHeight = getDimensionPixelSize(R.dimen.layout_navi_margin_80);

        // Landscape width is 41.2% of the screen width: for 1920 px this is (int)791.04 = 791.
        // Portrait uses the full width.
        int width = !delegate.isPortrait() ? (int)(screenWidth * 0.412f) : screenWidth;
        RelativeLayout.LayoutParams layoutParam = new  RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // With a single route, Detail mode keeps the confirm button (unless simulating) and sits
        // the panel above it. Drive mode hides the button and pins the panel to the bottom.
        if (!hasSecondRoute) {
            if (destInfoMode != KNNaviViewComponent_DestInfoView.KNDestinfoMode.KNDestinfoViewType_Drive) {
                layoutParam.addRule(RelativeLayout.ABOVE, R.id.routeinfo_pass_save_button);
                passSaveButton.setVisibility(simulDriveMode ? View.GONE : View.VISIBLE);
            }
            else {
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                passSaveButton.setVisibility(View.GONE);
            }
        }
        else {
            layoutParam.addRule(RelativeLayout.ABOVE, R.id.routeinfo_pass_save_button);
            passSaveButton.setVisibility(simulDriveMode ? View.GONE : View.VISIBLE);
        }

        // Whenever the button ends up hidden, the panel is also pinned to the parent's bottom.
        if (passSaveButton.getVisibility() == View.GONE)
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Portrait height is the base dimension, doubled when two routes are stacked. Landscape
        // height is the full screen height, and the panel is aligned to the right edge.
        if (delegate.isPortrait() == true) {
            if (hasSecondRoute)
                componentHeight = componentHeight * 2;
        }
        else {
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            componentHeight = screenHeight;
        }

        layoutParam.height = componentHeight;
        guganLayout.setLayoutParams(layoutParam);
        guganLayout.setBackgroundColor(Color.WHITE);
    }

    /**
     * Portrait draws a thin horizontal line along the panel's top. Landscape draws a vertical line
     * on its left edge. The opposite rule is cleared with 0 so that rules from the previous
     * orientation do not remain.
     */
    private void updateBorderLayout() {
        int size = getDimensionPixelSize(R.dimen.layout_navi_margin_0_5);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) borderView.getLayoutParams();
        if (delegate.isPortrait()) {
            layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParam.height = size;
            layoutParam.addRule(RelativeLayout.ALIGN_TOP, R.id.routeinfo_gugan_layout);
            layoutParam.addRule(RelativeLayout.ALIGN_LEFT, 0);
        }
        else {
            layoutParam.width = size;
            layoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.routeinfo_gugan_layout);
            layoutParam.addRule(RelativeLayout.ALIGN_TOP, 0);
        }
    }

    /**
     * Applies the orientation-dependent arrangement to the content block of each route layout.
     */
    private void updateContentLayouts() {
        LinearLayout content1 = (LinearLayout) firstRouteLayout.findViewById(R.id.kn_dest_info_layout_ll_content);
        LinearLayout content2 = (LinearLayout) secondRouteLayout.findViewById(R.id.kn_dest_info_layout_ll_content);

        setFrameContent(content1);
        setFrameContent(content2);
    }

    /**
     * Requires child 0 to be a TextView and child 1 to be a LinearLayout. Portrait lays them out
     * horizontally at weights 1:1 with zero width. Landscape stacks them vertically at weights 1:2
     * with zero height, so the info block gets two thirds of the height.
     */
    private void setFrameContent(LinearLayout layout) {
        layout.setOrientation(delegate.isPortrait() ? LinearLayout.HORIZONTAL :LinearLayout.VERTICAL);
        TextView estTime = (TextView) layout.getChildAt(0);
        LinearLayout infoLayout = (LinearLayout) layout.getChildAt(1);
        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) estTime.getLayoutParams();
        layoutParams.weight = 1.0f;
        layoutParams.width = delegate.isPortrait() == true ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = delegate.isPortrait() == true ? LinearLayout.LayoutParams.WRAP_CONTENT : 0;

        estTime.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
        layoutParams.weight = delegate.isPortrait() == true ? 1.0f : 2.0f;
        layoutParams.width = delegate.isPortrait() == true ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = delegate.isPortrait() == true ? LinearLayout.LayoutParams.WRAP_CONTENT : 0;

        int portraitMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_3);
        int landscapeMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_10);
        // The info block's top margin also differs by orientation: a small margin in portrait and
        // a larger one in landscape.
        layoutParams.topMargin = delegate.isPortrait() == true ? portraitMargin : landscapeMargin;

        infoLayout.setLayoutParams(layoutParams);
    }

    /**
     * The listener may stay null; every callback in this class checks it first.
     */
    public void initWithListener(KNNaviDestInfoViewListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument only stores null; the displayed texts and flags from the previous call
     * remain.
     */
    public void setRouteInfo(KNRouteInfo routeInfo) {
        this.routeInfo = routeInfo;
        if (this.routeInfo != null) {
            hasSecondRoute = (this.routeInfo.rgrpSecondary != null)? true : false;
            // The previous selection survives only when a second route still exists.
            if (!hasSecondRoute)
                selectedRoute = 0;

            // primary route info
            primaryGuganInfos = this.routeInfo.guganInfosPrimary(0);
            // The total time is divided by 60 before formatting, while distance and cost are
            // passed unchanged.
            String timeString = KNGlobalDef.KNToTimeStr(this.routeInfo.totalTime_primary / 60);
            String distString = KNGlobalDef.KNToDistStr(this.routeInfo.totalDist_primary);
            String costString = KNGlobalDef.KNToCostStr(this.routeInfo.totalCost_primary);

            primaryTimeText.setText(timeString);
            primaryTimeText.setEnabled(true);
            primaryDistText.setText(String.format(getContext().getString(R.string.RouteInfoActivity_routeinfo_dist), distString));
            primaryCostText.setText(String.format(getContext().getString(R.string.RouteInfoActivity_routeinfo_cost), costString));

            // secondary route info
            if(hasSecondRoute == true) {
                secondaryGuganInfos = this.routeInfo.guganInfosSecondary(0);

                timeString = KNGlobalDef.KNToTimeStr(this.routeInfo.totalTime_secondary / 60);
                distString = KNGlobalDef.KNToDistStr(this.routeInfo.totalDist_secondary);
                costString = KNGlobalDef.KNToCostStr(this.routeInfo.totalCost_secondary);

                secondaryTimeText.setText(timeString);
                // Starts disabled; refreshRouteSelection below sets the enabled state from the
                // actual selection.
                secondaryTimeText.setEnabled(false);
                secondaryDistText.setText(String.format(getContext().getString(R.string.RouteInfoActivity_routeinfo_dist),distString));
                secondaryCostText.setText(String.format(getContext().getString(R.string.RouteInfoActivity_routeinfo_cost),costString));
            }

            // layout
            refreshRouteSelection();

            onOrientationChanged();
        }
    }

    /**
     * Portrait pins the close button to the parent's right edge. Landscape places it left of the
     * section panel. Each branch clears the other branch's rule with 0.
     */
    public void moveCloseBtn(boolean showSection) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        if (delegate.isPortrait()) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.routeinfo_gugan_layout);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
        closeButton.setLayoutParams(layoutParams);
    }

    /**
     * Only stores the flag; it takes effect at the next updateRouteLayout.
     */
    public void setShowSection(boolean showSection) {
        this.showSection = showSection;
    }


    /**
     * Showing resets the selection to the primary route and reports that to the listener. Hiding
     * turns traffic mode off. Both then relayout the route rows and hand off to the base class
     * show.
     */
    public void showView(boolean show) {
        if (show) {
            selectedRoute = 0;
            refreshRouteSelection();
            if (listener != null)
                listener.setViewSecondRoute(false, false);
        }
        else {
            trafficMode = false;
            updateTrafficButton(trafficMode);
        }

        updateRouteLayout();

        show(show, null);
    }

    /**
     * Returns the stored route info, or null if none has been set.
     */
    public KNRouteInfo getRouteInfo() {
        return this.routeInfo != null ? this.routeInfo : null;
    }

    /**
     * Only stores the mode; onClick and updateGuganLayout read it live, but the button text was
     * set at bind time.
     */
    public void setTypeChangeText(KNNaviViewComponent_DestInfoView.KNDestinfoMode mode) {destInfoMode = mode;}

    /**
     * Acts only on an actual change; updateGuganLayout recomputes the same visibility at the next
     * relayout.
     */
    public void setSimulDriveMode(boolean enabled) {
        if (simulDriveMode != enabled) {
            simulDriveMode = enabled;
            passSaveButton.setVisibility(simulDriveMode ? View.GONE : View.VISIBLE);
        }
    }

    // override KNNaviViewComponent
    @Override
    protected void initComponent(Context context, KNNaviViewComponentDelegate delegate) {
        initComponentWithMode(context, delegate, false);
    }

    /**
     * Inflates with attachToRoot false and then adds the view explicitly. Binding follows the
     * required order, and layout runs last, once all fields are set.
     */
    protected void initComponentWithMode(Context context, KNNaviViewComponentDelegate delegate, boolean emptyFinish) {
        super.initComponent(context,delegate);

        // The panel slides in from the bottom in portrait and from the left in landscape.
        appearActionPortrait = KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromBottom;
        appearActionLandscape = KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromLeft;
        LayoutInflater infService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = infService.inflate(R.layout.kn_navi_destinfo_view, this, false);

        KNGlobalDef.setTypeFont(v, context);

        // Must be set before any click can reach onClick, which reads it on close.
        finishOnClose = emptyFinish;

        bindBorder(v);
        bindRouteViews(v);
        bindTrafficViews(v);
        bindCloseAndGauge(v);
        bindTextViews(v);

        updateTrafficButton(trafficMode);
        addView(v);
        onOrientationChanged();
    }

    /**
     * Rebuilds the whole layout for the current orientation. It casts this view's own layout
     * params to RelativeLayout params, so it needs a RelativeLayout parent once attached.
     */
    @Override
    protected void onOrientationChanged() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int marginStatusBar = delegate.getStatusBarHeight();

        // Runs the close button, route rows and border first, then the content blocks, section
        // panel and traffic block, which read the button visibility and orientation.
        moveCloseBtn(showSection);
        updateRouteLayout();
        updateBorderLayout();

        updateContentLayouts();
        updateGuganLayout();
        updateTrafficLayout();

        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // Fills the screen width, and leaves room for the status bar as the top margin when
        // getIsUpperLollipop is true.
        layoutParam.width = screenWidth;
        layoutParam.topMargin = KNGlobalDef.getIsUpperLollipop() ? marginStatusBar : 0;

        this.setLayoutParams(layoutParam);
    }

    // Implement the OnClickListener callback
    @Override
    public void onClick(View v) {
        // Each view registered with this listener gets an Integer tag in the bind helpers, so the
        // unboxing always has a value.
        switch ((Integer)v.getTag()) {
            case Tag_Button_Exit:
                if (listener != null) {
                    // When finishOnClose is true, the shared emptyMesgeFinish flag is set before
                    // the close callback.
                    if (finishOnClose == true) {
                        KNSdkInstance.getInstance().getKNCommonRefer().emptyMesgeFinish = true;
                    }

                    trafficMode = false;
                    updateTrafficButton(trafficMode);
                    listener.destInfoViewClose();
                }
                break;
            case Tag_Button_Pass:
                if (listener != null) {
                    // Reports the choice (true means the secondary route) and requests the route
                    // change. Detail mode then closes through destInfoViewSelectClose, and Drive
                    // mode through destInfoViewClose.
                    listener.setViewSecondRoute(selectedRoute == 0 ? false : true, false);
                    listener.reqRouteChange(selectedRoute == 0 ? false : true);

                    trafficMode = false;
                    updateTrafficButton(trafficMode);
                    switch (destInfoMode) {
                        case KNDestinfoViewType_Detail:
                            listener.destInfoViewSelectClose();
                            break;
                        case KNDestinfoViewType_Drive:
                            listener.destInfoViewClose();
                            break;
                    }
                }
                break;
            // Route taps pass true as the second argument, while section taps and showView pass
            // false.
            case Tag_First_Route:
                selectedRoute = 0;
                refreshRouteSelection();
                if (listener != null)
                    listener.setViewSecondRoute(false, true);
                break;
            case Tag_Second_Route:
                selectedRoute = 1;
                refreshRouteSelection();
                if (listener != null)
                    listener.setViewSecondRoute(true, true);
                break;
            case Tag_Button_Traffic:
                // Flips the flag, then updates the icon and the gauge before telling the listener.
                trafficMode = trafficMode == false ? true : false;
                updateTrafficButton(trafficMode);
                if (listener != null)
                    listener.destInfoViewTrafficMode(trafficMode);
                break;
            // Selects the route and sets showSection so that the next relayout does not send the
            // close request, then hands over that route's bundles with the mode and the two-route
            // flag.
            case Tag_First_GuganInfo:
                selectedRoute = 0;
                refreshRouteSelection();
                setShowSection(true);
                if (listener != null) {
                    listener.setViewSecondRoute(false, false);
                    listener.destInfoViewNeedToGoGuganInfo(primaryGuganInfos, destInfoMode, hasSecondRoute);
                }
                break;
            // The secondary bundles come from the last setRouteInfo call that found a second
            // route.
            case Tag_Second_GuganInfo:
                selectedRoute = 1;
                refreshRouteSelection();
                setShowSection(true);
                if (listener != null) {
                    listener.setViewSecondRoute(true, false);
                    listener.destInfoViewNeedToGoGuganInfo(secondaryGuganInfos, destInfoMode, hasSecondRoute);
                }
                break;
        }
    }

    /**
     * Each constant carries an explicit int, returned by getValue: 0 for Detail and 1 for Drive.
     */
    public enum KNDestinfoMode
    {
        KNDestinfoViewType_Detail(0),
        KNDestinfoViewType_Drive(1);

        private final int value;
        private KNDestinfoMode(int value)
        {
            this.value = value;
        }

        public final int getValue()
        {
            return this.value;
        }
    }
}
