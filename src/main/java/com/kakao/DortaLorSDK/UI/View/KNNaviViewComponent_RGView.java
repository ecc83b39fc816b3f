/*
 * Draws a route-guidance panel with the current maneuver arrow and distance, the following
 * maneuver arrow and distance, and a direction line built from road names. setCurRgImgIdx is the
 * entry point: it caches each value, swaps arrow bitmaps from the SDK image pool, switches
 * backgrounds when there is no following turn, rebuilds the direction text and calls show.
 * onOrientationChanged sizes the component from display metrics and delegate values, then lays out
 * the current and next blocks. In landscape, when two road names exist, a message with code 1001
 * on rgHandler alternates them every 3 seconds. That message is cancelled on each text rebuild, in
 * safety mode and on detach, and is rescheduled on reattach.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviMode;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Common.KNDistStyledTextView;

public class KNNaviViewComponent_RGView extends KNNaviViewComponent {
    /* All Layout */
    private RelativeLayout background1Layout = null;
    private RelativeLayout background2Layout = null;
    private RelativeLayout curRgSubLayout;
    private LinearLayout curRgLayout;
    private ImageView curRgImage;
    private KNDistStyledTextView curRgDistView;
    private LinearLayout nextRgLayout;
    private ImageView nextRgImage;
    private KNDistStyledTextView nextRgDistView;
    private KNMarqueeTextView portDirNameView;
    TextView landDirNameView;

    /**
     * Set in initComponent from densityDpi <= 320 before any find or layout method runs, because
     * findRgTextViews and both layout methods read it to pick smaller text sizes and margins.
     */
    private boolean isLowDensity;

    /* All Layout End */

    /* Variables */
    private int curArrowCode = -1;
    /**
     * -1 means no distance has been received yet; the layout methods reapply the cached distance
     * only when it is not -1.
     */
    private int curDistance = -1;
    /**
     * A negative code means there is no following turn, which sets noTurnArrow in setCurRgImgIdx.
     */
    private int nextArrowCode = -1;
    private int nextDistance = -1;
    /**
     * Used only when firstRoadName is empty, because updateRoadName falls back to it whenever the
     * built text is empty.
     */
    private String fallbackRoadName = null;
    String firstRoadName = null;
    String secondRoadName = null;

    /**
     * When true, background2Layout is shown and the next-turn image and distance are hidden; when
     * false, background1Layout and both next-turn views are shown.
     */
    private boolean noTurnArrow = false;
    /**
     * Records that a rotation message was pending at detach, so that onAttachedToWindow restarts
     * it only in that case.
     */
    private boolean rgTimeoutPaused = false;
    /* Variables End */


    /* RG handler: alternates the two road names in landscape mode */
    private  Handler rgHandler = new Handler(){
        // Handler created with no Looper argument, so it runs on the thread that constructed the
        // view; it holds the 1001 rotation message.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001: {
                    // In portrait the message ends without rescheduling, so the rotation stops by
                    // itself until updateRoadName schedules it again.
                    if(delegate.isPortrait()==false) {
                        if(landDirNameView != null) {
                            String curText = landDirNameView.getText().toString();
                            // Swaps "first 방면" to "second 방면" and back, comparing
                            // case-insensitively. If the text matches neither form, for example
                            // fallback text, it is left unchanged, but the cycle is still
                            // rescheduled.
                            if(!TextUtils.isEmpty(firstRoadName) && curText.equalsIgnoreCase(String.format("%s 방면", firstRoadName)) ) {
                                if(!TextUtils.isEmpty(secondRoadName)) {
                                    landDirNameView.setText(String.format("%s 방면", secondRoadName));
                                }
                            } else if(!TextUtils.isEmpty(secondRoadName) && curText.equalsIgnoreCase(String.format("%s 방면", secondRoadName))
                                    && !TextUtils.isEmpty(firstRoadName)) {
                                landDirNameView.setText(String.format("%s 방면", firstRoadName));
                            }
                        }
                        // Rescheduling here keeps the 3-second alternation running for as long as
                        // the view stays in landscape.
                        scheduleRgTimeout();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    public KNNaviViewComponent_RGView(Context context) {
        super(context);
    }
    public KNNaviViewComponent_RGView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Background 1 and 2 are the two alternative panel backgrounds swapped by
     * updateBackgroundVisibility; curRgSubLayout is resized in layoutCurRgLayout.
     */
    private void findBackgroundLayouts(View root) {
        background1Layout = (RelativeLayout)root.findViewById(R.id.kn_navi_rg_view_background_1_layout);
        background2Layout = (RelativeLayout)root.findViewById(R.id.kn_navi_rg_view_background_2_layout);
        curRgSubLayout = (RelativeLayout)root.findViewById(R.id.kn_navi_rg_view_cur_rg_sub_layout);
    }

    private void findRgLayouts(View root) {
        curRgLayout = (LinearLayout)root.findViewById(R.id.kn_navi_rg_view_cur_rg_layout);
        nextRgLayout = (LinearLayout)root.findViewById(R.id.kn_navi_rg_view_next_rg_layout);
    }
    private void findRgImages(View root) {
        curRgImage = (ImageView)root.findViewById(R.id.kn_navi_rg_view_cur_rg_img);
        nextRgImage = (ImageView)root.findViewById(R.id.kn_navi_rg_view_next_rg_img);
    }
    /**
     * Must run after isLowDensity is set, since the landscape text size and top margin depend on
     * it. It also assumes both direction views exist in the inflated layout, because they are
     * dereferenced without null checks.
     */
    private void findRgTextViews(View root) {
        portDirNameView = (KNMarqueeTextView) root.findViewById(R.id.kn_navi_rg_view_dir_name_port);
        portDirNameView.setTypeface(KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular());
        portDirNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.text_size_19));
        portDirNameView.setTextColor(Color.WHITE);
        portDirNameView.setLineSpacing(0, getDimensionPixelSize(R.dimen.layout_navi_margin_minus_5));

        landDirNameView = (TextView) root.findViewById(R.id.kn_navi_rg_view_dir_name_land);
        landDirNameView.setTypeface(KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular());
        landDirNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isLowDensity? getDimensionPixelSize(R.dimen.text_size_17):getDimensionPixelSize(R.dimen.text_size_19));
        // The landscape direction text is shifted by a margin only on low-density screens; other
        // screens get a top margin of 0.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) landDirNameView.getLayoutParams();
        rl.topMargin = isLowDensity? getDimensionPixelSize(R.dimen.layout_navi_margin_minus_3):0;
        landDirNameView.setLayoutParams(rl);

        curRgDistView = (KNDistStyledTextView)root.findViewById(R.id.kn_navi_rg_view_cur_rg_dist);
        curRgDistView.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());
        nextRgDistView = (KNDistStyledTextView)root.findViewById(R.id.kn_navi_rg_view_next_rg_dist);
        nextRgDistView.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());
    }

    /**
     * size_x and size_y come from onOrientationChanged. Portrait lays the current arrow and
     * distance out in a left-aligned row; landscape stacks them vertically and centres them.
     */
    private void layoutCurRgLayout(int size_x, int size_y) {
        if(curRgLayout != null) {
            RelativeLayout.LayoutParams curRgLayoutLp = (RelativeLayout.LayoutParams)curRgLayout.getLayoutParams();
            curRgLayoutLp.width = size_x;
            curRgLayoutLp.height = size_y;

            if(delegate.isPortrait()) {
                curRgLayoutLp.leftMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_10);
                // Uses the status bar height as the top offset when
                // KNGlobalDef.getIsUpperLollipop() is true, and a fixed margin otherwise.
                curRgLayoutLp.topMargin = KNGlobalDef.getIsUpperLollipop()?delegate.getStatusBarHeight():getDimensionPixelSize(R.dimen.layout_navi_margin_10);
                curRgLayout.setOrientation(LinearLayout.HORIZONTAL);
                curRgLayout.setGravity(Gravity.LEFT);
            } else {
                curRgLayoutLp.leftMargin = 0;
                if (KNGlobalDef.getIsUpperLollipop()) {
                    curRgLayoutLp.topMargin = delegate.getStatusBarHeight();
                    // Shrinks the block by its own top margin so it still ends at size_y; for
                    // example, size_y 400 with a 24 px status bar gives topMargin 24 and height
                    // 376.
                    curRgLayoutLp.height = size_y - curRgLayoutLp.topMargin;
                } else {
                    curRgLayoutLp.topMargin = isLowDensity ? getDimensionPixelSize(R.dimen.layout_navi_margin_5) : 0;
                }

                if(isLowDensity) {
                    // Added on top of either branch above, so a low-density screen where
                    // getIsUpperLollipop() is false ends up with two 5-margins.
                    curRgLayoutLp.topMargin += getDimensionPixelSize(R.dimen.layout_navi_margin_5);
                }
                curRgLayout.setOrientation(LinearLayout.VERTICAL);
                curRgLayout.setGravity(Gravity.CENTER);
            }
            curRgLayout.setLayoutParams(curRgLayoutLp);
        }
        /* 배경 사이즈 조절 */
        if(curRgSubLayout != null) {
            LinearLayout.LayoutParams curRgSubLayoutLp = (LinearLayout.LayoutParams)curRgSubLayout.getLayoutParams();
            if(delegate.isPortrait() ) {
                curRgSubLayoutLp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                curRgSubLayoutLp.height = getDimensionPixelSize(R.dimen.layout_navi_margin_88);
            }
            curRgSubLayout.setLayoutParams(curRgSubLayoutLp);
        }
        /* 멘트 방면 */
        if(delegate.isPortrait()) {
            if(portDirNameView != null && portDirNameView.getVisibility() != View.VISIBLE) portDirNameView.setVisibility(View.VISIBLE);
            if(landDirNameView != null && landDirNameView.getVisibility() != View.GONE) landDirNameView.setVisibility(View.GONE);
        } else {
            if(portDirNameView != null && portDirNameView.getVisibility() != View.GONE) portDirNameView.setVisibility(View.GONE);
            if(landDirNameView != null && landDirNameView.getVisibility() != View.VISIBLE) landDirNameView.setVisibility(View.VISIBLE);
        }
        /* 멘트 거리 */
        if(curRgDistView != null) {
            RelativeLayout.LayoutParams curRgDistViewLp = (RelativeLayout.LayoutParams)curRgDistView.getLayoutParams();
            if(delegate.isPortrait()) {
                curRgDistView.setUnitStyle(KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular(), isLowDensity?getDimensionPixelSize(R.dimen.text_size_32):getDimensionPixelSize(R.dimen.text_size_36));
                curRgDistView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isLowDensity?getDimensionPixelSize(R.dimen.text_size_37):getDimensionPixelSize(R.dimen.text_size_41));
                curRgDistView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                curRgDistViewLp.height = getDimensionPixelSize(R.dimen.layout_navi_margin_42);
                // addRule with 0 clears the opposite alignment, so rotating back and forth never
                // leaves both ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM set.
                curRgDistViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                curRgDistViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                curRgDistView.setUnitStyle(KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular(), isLowDensity?getDimensionPixelSize(R.dimen.text_size_22):getDimensionPixelSize(R.dimen.text_size_26));
                curRgDistView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isLowDensity?getDimensionPixelSize(R.dimen.text_size_27):getDimensionPixelSize(R.dimen.text_size_31));
                curRgDistView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                curRgDistViewLp.height = getDimensionPixelSize(R.dimen.layout_navi_margin_42);
                curRgDistViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                curRgDistViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            }
            curRgDistView.setLayoutParams(curRgDistViewLp);
            // Reapplies the cached distance after the unit style and text size change, skipping
            // the -1 "none yet" value.
            if(curDistance != -1) curRgDistView.setDist(curDistance);
        }
    }
    /**
     * Mirrors layoutCurRgLayout for the following turn: a bottom-anchored left row in portrait,
     * and a centred vertical stack in landscape.
     */
    private void layoutNextRgLayout(int size_x, int size_y) {
        if(nextRgLayout != null) {
            RelativeLayout.LayoutParams nextRgLayoutLp = (RelativeLayout.LayoutParams) nextRgLayout.getLayoutParams();
            nextRgLayoutLp.width = size_x;
            nextRgLayoutLp.height = size_y;
            if (delegate.isPortrait()) {
                nextRgLayoutLp.bottomMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_7);
                nextRgLayout.setOrientation(LinearLayout.HORIZONTAL);
                nextRgLayout.setGravity(Gravity.LEFT|Gravity.BOTTOM);
            } else {
                nextRgLayoutLp.bottomMargin = isLowDensity?getDimensionPixelSize(R.dimen.layout_navi_margin_5_5):getDimensionPixelSize(R.dimen.layout_navi_margin_7_5);
                nextRgLayout.setOrientation(LinearLayout.VERTICAL);
                nextRgLayout.setGravity(Gravity.CENTER);
            }
            nextRgLayout.setLayoutParams(nextRgLayoutLp);
        }
        if(nextRgImage != null) {
            LinearLayout.LayoutParams nextRgImageLp = (LinearLayout.LayoutParams)nextRgImage.getLayoutParams();
            // The gap between the next-turn image and its distance is kept only in portrait, where
            // the two sit side by side.
            if(delegate.isPortrait() ==true) {
                nextRgImageLp.rightMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_2_5);
            } else {
                nextRgImageLp.rightMargin = 0;
            }
            nextRgImage.setLayoutParams(nextRgImageLp);
        }
        if(nextRgDistView != null) {
            LinearLayout.LayoutParams nextRgDistViewLp = (LinearLayout.LayoutParams)nextRgDistView.getLayoutParams();
            nextRgDistView.setUnitStyle(KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular(), isLowDensity? getDimensionPixelSize(R.dimen.text_size_19):getDimensionPixelSize(R.dimen.text_size_23));
            nextRgDistView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isLowDensity? getResources().getDimension(R.dimen.text_size_22):getDimensionPixelSize(R.dimen.text_size_26));
            if(delegate.isPortrait()) {
                nextRgDistView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            } else {
                nextRgDistView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            }
            nextRgDistViewLp.height =  isLowDensity?getDimensionPixelSize(R.dimen.layout_navi_margin_30):getDimensionPixelSize(R.dimen.layout_navi_margin_35);
            nextRgDistView.setLayoutParams(nextRgDistViewLp);
            // Same as for the current distance: redraw with the new style unless nothing has been
            // received.
            if(nextDistance != -1) nextRgDistView.setDist(nextDistance);
        }
    }

    /**
     * Each view is touched only when its visibility actually differs. Called once from
     * initComponent and afterwards only when noTurnArrow flips.
     */
    private void updateBackgroundVisibility() {
        if(noTurnArrow == true) {
            if(background1Layout != null && background1Layout.getVisibility() != View.GONE) background1Layout.setVisibility(View.GONE);
            if(background2Layout != null && background2Layout.getVisibility() != View.VISIBLE) background2Layout.setVisibility(View.VISIBLE);
            if(nextRgImage != null && nextRgImage.getVisibility() != View.GONE) nextRgImage.setVisibility(View.GONE);
            if(nextRgDistView != null && nextRgDistView.getVisibility() != View.GONE) nextRgDistView.setVisibility(View.GONE);
        } else {
            if(background1Layout != null && background1Layout.getVisibility() != View.VISIBLE) background1Layout.setVisibility(View.VISIBLE);
            if(background2Layout != null && background2Layout.getVisibility() != View.GONE) background2Layout.setVisibility(View.GONE);
            if(nextRgImage != null && nextRgImage.getVisibility() != View.VISIBLE) nextRgImage.setVisibility(View.VISIBLE);
            if(nextRgDistView != null && nextRgDistView.getVisibility() != View.VISIBLE) nextRgDistView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Chooses among eight drawables by nightMode and orientation. Called on every orientation
     * change and from applyNightMode when the mode changes.
     */
    private void updateBackgroundImages() {
        if(background1Layout != null) {
            if(nightMode == true) {
                background1Layout.setBackgroundResource(delegate.isPortrait()?R.drawable.kn_navi_view_component_rg_view_bg_night_1_p:R.drawable.kn_navi_view_component_rg_view_bg_night_1_l);
            } else {
                background1Layout.setBackgroundResource(delegate.isPortrait()?R.drawable.kn_navi_view_component_rg_view_bg_day_1_p:R.drawable.kn_navi_view_component_rg_view_bg_day_1_l);
            }
        }
        if(background2Layout != null) {
            if(nightMode == true) {
                background2Layout.setBackgroundResource(delegate.isPortrait()?R.drawable.kn_navi_view_component_rg_view_bg_night_2_p:R.drawable.kn_navi_view_component_rg_view_bg_night_2_l);
            } else {
                background2Layout.setBackgroundResource(delegate.isPortrait()?R.drawable.kn_navi_view_component_rg_view_bg_day_2_p:R.drawable.kn_navi_view_component_rg_view_bg_day_2_l);
            }
        }
    }
    /**
     * Removing first guarantees at most one 1001 message is queued, so repeated calls restart the
     * 3000 ms wait instead of stacking rotations.
     */
    final void scheduleRgTimeout() {
        removeRgHandler();
        rgHandler.sendEmptyMessageDelayed(1001, 3000L);
    }

    @Override
    protected void initComponent(Context context, KNNaviViewComponentDelegate delegate) {
        super.initComponent(context, delegate);
        showable = true;

        appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromTop;
        appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromTop;

        /* View Setting */
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.kn_navi_rg_view, this, false);
        KNGlobalDef.setTypeFont(v, context);
        isLowDensity = getResources().getDisplayMetrics().densityDpi <= 320;
        findBackgroundLayouts(v);
        findRgLayouts(v);
        findRgImages(v);
        findRgTextViews(v);
        addView(v);

        onOrientationChanged();
        // noTurnArrow starts false, so the first call shows background 1 and the next-turn views.
        updateBackgroundVisibility();
    }

    @Override
    protected void onOrientationChanged() {
        int sizex = getContext().getResources().getDisplayMetrics().widthPixels;
        int sizey = getContext().getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams selfPr = (RelativeLayout.LayoutParams)this.getLayoutParams();
        if(delegate.isPortrait() == true) {
            selfPr.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Portrait height is the fixed panel height plus either the status bar height or a
            // fixed gap, chosen by the same getIsUpperLollipop() test used for the child margins.
            selfPr.height = getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H) + (KNGlobalDef.getIsUpperLollipop()?delegate.getStatusBarHeight():getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H_GAP));
        } else {
            selfPr.width = getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_LANDSCAPE_W);
            selfPr.height =
                    sizey - getDimensionPixelSize(KN_NAVICOMPONENT_BOTTOMVIEW_LANDSCAPE_H);
            if(KNGlobalDef.getIsUpperLollipop() == false) {
                selfPr.height -= delegate.getStatusBarHeight();
            }
        }
        this.setLayoutParams(selfPr);

        updateBackgroundImages();
        // Re-run so the text moves to the view for the new orientation. Portrait shows "first,
        // second 방면" at once; landscape shows only the first name and starts rotation.
        updateRoadName();

        // In portrait selfPr.width is MATCH_PARENT, so the current block receives that constant as
        // its width and fills the row.
        int currSizeX = selfPr.width;
        int currSizeY = isLowDensity?getDimensionPixelSize(R.dimen.layout_navi_margin_69):getDimensionPixelSize(R.dimen.layout_navi_margin_65);
        int nextSizeX = selfPr.width; //기본값.
        int nextSizeY = getDimensionPixelSize(R.dimen.layout_navi_margin_35);

        if (delegate.isPortrait() == true) {
            // Gives the next block 20/53 of the width left after the 47 margin, plus the 7 margin.
            // For example, with 1080 px width and a 141 px margin, 939 / 53 * 20 = 354.3,
            // truncated to 354 plus the 7 margin.
            nextSizeX = (int) (((sizex - getDimensionPixelSize(R.dimen.layout_navi_margin_47)) / 53.f) * 20.f) + getDimensionPixelSize(R.dimen.layout_navi_margin_7);
        } else {
            // Landscape splits the height left after the 27.5 margin into tenths: 7 go to the
            // current block and 3, minus a density margin, to the next block. For example, a
            // height of 700 with an 80 px margin gives 62 per tenth, so 434 and 186 minus the
            // margin.
            float heightU = (float)(selfPr.height - getDimensionPixelSize(R.dimen.layout_navi_margin_27_5))/10.f;
            currSizeY = (int)(heightU * 7.f);
            nextSizeY = (int)(heightU * 3.f) - (isLowDensity?getDimensionPixelSize(R.dimen.layout_navi_margin_5):getDimensionPixelSize(R.dimen.layout_navi_margin_11));
        }

        layoutCurRgLayout(currSizeX, currSizeY);
        layoutNextRgLayout(nextSizeX, nextSizeY);
    }

    @Override
    protected void applyNightMode(boolean nightMode) {
        // Backgrounds are reloaded only on an actual change, avoiding redundant
        // setBackgroundResource calls.
        if(this.nightMode != nightMode) {
            this.nightMode = nightMode;
            updateBackgroundImages();
        }
    }
    @Override
    protected boolean canShow() {
        // True only in drive mode and after a non-negative current arrow code has arrived; the
        // initial -1 keeps the panel hidden until the first guidance update.
        return !(delegate.naviMode() != KNNaviMode.kNNaviMode_Drive || curArrowCode < 0);
    }
    /* Extern Access */
    public void setCurRgImgIdx(int curArrowCode, int curDistance, int nextArrowCode, int nextDistance, String fallbackRoadName, String firstRoadName, String secondRoadName) {
        // Each value is applied only when it differs from the cache. Arrow bitmaps are looked up
        // by the key "arrow_" plus the code, with "_s" appended for the next-turn arrow.
        if(this.curArrowCode != curArrowCode) {
            this.curArrowCode = curArrowCode;
            if(curRgImage != null) {
                curRgImage.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap("arrow_" + this.curArrowCode));
            }
        }
        if(this.curDistance != curDistance) {
            this.curDistance = curDistance;
            if(curRgDistView != null) curRgDistView.setDist(this.curDistance);
        }
        // -1 always enters this branch, even when unchanged, so the no-turn state is re-evaluated
        // and the backgrounds are corrected on every such update.
        if(this.nextArrowCode != nextArrowCode || nextArrowCode == -1) { //-1은 무조건 이미지 세팅.
            this.nextArrowCode = nextArrowCode;
            boolean curNoTurnState = this.nextArrowCode<0?true:false;
            if(noTurnArrow != curNoTurnState) {
                noTurnArrow = curNoTurnState;
                updateBackgroundVisibility();
            }
            // No bitmap is requested for a negative next code, because its image view is hidden in
            // that state.
            if(nextRgImage != null && noTurnArrow == false) {
                nextRgImage.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap("arrow_" + this.nextArrowCode + "_s"));
            }
        }
        if(this.nextDistance != nextDistance) {
            this.nextDistance = nextDistance;
            if(nextRgDistView != null) nextRgDistView.setDist(this.nextDistance);
        }
        // TextUtils.equals compares null-safely, so a change in any of the three names, including
        // to or from null, triggers a rebuild.
        if(!TextUtils.equals(this.firstRoadName, firstRoadName) || !TextUtils.equals(this.secondRoadName, secondRoadName) || !TextUtils.equals(this.fallbackRoadName, fallbackRoadName)) {
            if(this.firstRoadName != firstRoadName) {
                this.firstRoadName = firstRoadName;
            }
            if(this.secondRoadName != secondRoadName) {
                this.secondRoadName = secondRoadName;
            }
            if(this.fallbackRoadName != fallbackRoadName) {
                this.fallbackRoadName = fallbackRoadName;
            }
            // Rebuilding also cancels and, in landscape, restarts the rotation, so it begins again
            // from the first name.
            updateRoadName();
        }

        // Called on every update; whether the panel really appears is left to the base class.
        show(true, null);
    }
    /**
     * With only the first name it gives "first 방면"; with both it gives "first, second 방면". If the
     * first name is empty, the second is ignored and fallbackRoadName is used.
     */
    private void updateRoadName() {
        // Cancel any pending rotation first, so a rebuild never leaves an old cycle flipping
        // between stale names.
        removeRgHandler();
        String contentStr = null;
        boolean isBothNonNull = false;

        if(!TextUtils.isEmpty(firstRoadName)) {
            contentStr = String.format("%s 방면", firstRoadName);
            if(!TextUtils.isEmpty(secondRoadName)) {
                contentStr = String.format("%s, %s 방면", firstRoadName, secondRoadName);
                isBothNonNull = true;
            }
        }
        // Landscape shows one name at a time, starting with the first, and the handler later
        // alternates to the second.
        if(delegate.isPortrait() == false && isBothNonNull == true) {
            contentStr = String.format("%s 방면", firstRoadName);
            scheduleRgTimeout();
        }

        contentStr = (TextUtils.isEmpty(contentStr)?fallbackRoadName:contentStr);
        // When both the built text and fallbackRoadName are null, the view keeps its previous text
        // rather than being cleared.
        if(contentStr != null) {
            if(delegate.isPortrait()) {
                if(portDirNameView != null) portDirNameView.setText(contentStr);
            } else {
                if(landDirNameView != null) landDirNameView.setText(contentStr);
            }
        }
    }

    /* Extern Access */
    /* Safety Mode */
    public void safetyModeChange(KNNaviMode naviMode) {
        // Only safety mode acts here: it stops the rotation and hides the panel. Other modes leave
        // the view as it is.
        if(naviMode == KNNaviMode.kNNaviMode_Safety) {
            removeRgHandler();
            show(false, null);
        }
    }

    /**
     * Public so owners can stop the landscape rotation directly; safe to call when nothing is
     * queued.
     */
    public void removeRgHandler() {
        if(rgHandler.hasMessages(1001)) {
            rgHandler.removeMessages(1001);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the rotation only if onDetachedFromWindow found a pending message, so a cycle
        // that had stopped, as in portrait, stays stopped.
        if(rgTimeoutPaused) {
            rgTimeoutPaused = false;
            scheduleRgTimeout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending rotation messages are removed while detached, so the handler does not update a
        // view that is off screen; the flag lets reattachment restart them.
        if(rgHandler.hasMessages(1001)) {
            rgTimeoutPaused = true;
            removeRgHandler();
        }
        super.onDetachedFromWindow();
    }


}
