/*
 * Builds the navigation screen as one RelativeLayout: it inflates kn_navi_view, finds each
 * component panel in it by id and passes itself to every panel as the KNNaviViewComponentDelegate.
 * Panels read shared state back through that delegate: orientation, whether the UI may be shown,
 * the current navigation mode and the status bar height. The constructor wires up the panels.
 * initWithNaviMode must then run to attach the listeners and the starting mode. After that,
 * setShowUi, setNightMode, configurationChanged and setNaviMode pass each change on to the panels.
 * The three broadcast loops walk the direct children of the inflated root and cast each one to
 * KNNaviViewComponent.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviDestInfoViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_AnotherRouteSettingViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_AroundInfoListViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_AroundInfoViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_AroundMenuViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_BlackboxViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_BottomViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_DrivingResultViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_HUDViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_HWInfoViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_HwModeBgViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_InfoViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_MapViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_MenuViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_SafetyViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_SettingMenuViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_SimulDriveViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_TrffExplaninViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNSectionInfoViewListener;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.R;

public class KNNaviView extends RelativeLayout implements KNNaviViewComponentDelegate {
    /**
     * Read once in initView and not re-read by configurationChanged; panels get it through
     * getStatusBarHeight.
     */
    public int statusBarHeight;
    /**
     * True when KNGlobalDef.getScreenOrientation returns 0; recomputed in configurationChanged
     * before panels are notified.
     */
    public boolean isPortrait;
    /**
     * Starts false and is returned by canIShow, so while it is false any showable panel's show
     * call is forced to hide.
     */
    public boolean showUi;
    /**
     * Null until initWithNaviMode or setNaviMode stores a mode; setNaviMode compares against it to
     * skip a repeated mode.
     */
    public KNNaviProperty.KNNaviMode naviMode;

    /**
     * Root inflated from kn_navi_view; its direct children are what setShowUi, setNightMode and
     * configurationChanged iterate over, so each of them must be a KNNaviViewComponent.
     */
    public RelativeLayout view;

    /**
     * Each panel field is filled by its own init method during initView, looked up by an id in
     * kn_navi_view. Some ids differ from the field names, such as navi_view_first_safety_view for
     * safetyView and navi_view_center_rg_view for directionView.
     */
    public KNNaviViewComponent_MapView mapView;
    public KNNaviViewComponent_HwModeBgView hwModeBgView;
    public KNNaviViewComponent_CompassView compassView;
    public KNNaviViewComponent_BlackboxView blackboxView;
    public KNNaviViewComponent_HWInfoView hwInfoView;
    public KNNaviViewComponent_JCImgView jcImgView;
    public KNNaviViewComponent_MultiRouteView multiRouteView;
    public KNNaviViewComponent_LaneView laneView;
    public KNNaviViewComponent_SafetyView safetyView;
    public KNNaviViewComponent_SpeedView speedView;
    public KNNaviViewComponent_InfoView infoView;
    public KNNaviViewComponent_SpeedOverAlertView speedOverAlertView;
    public KNNaviViewComponent_RGView rgView;
    public KNNaviViewComponent_AroundMenuView aroundMenuView;
    public KNNaviViewComponent_AroundInfoView aroundInfoView;
    public KNNaviViewComponent_AroundInfoListView aroundInfoListView;
    public KNNaviViewComponent_BottomView bottomView;
    public KNNaviViewComponent_MenuView menuView;
    public KNNaviViewComponent_SettingMenuView settingMenuView;
    public KNNaviViewComponent_AnotherRouteSettingView anotherRouteView;
    public KNNaviViewComponent_DestInfoView destInfoView;
    public KNNaviViewComponent_SectionInfoView sectionInfoView;
    public KNNaviViewComponent_DrivingResultView drivingResultView;
    public KNNaviViewComponent_HUDView hudView;
    public KNNaviViewComponent_SimulDriveView simulDriveView;
    public KNNaviVIewComponent_TrffExplaninView trffexplaninView;
    public KNNaviViewComponent_DirectionView directionView;
    public KNNaviViewComponent_YugoInfoView yugoView;

    /**
     * Both constructors, the programmatic one and the XML one, run the same initView, so the
     * panels exist as soon as the view is created.
     */
    public KNNaviView(Context context){
        super(context);

        initView(context);
    }

    public KNNaviView(Context context, AttributeSet attrs){
        super(context, attrs);

        initView(context);
    }

    /**
     * Fixed order: shared state first, then inflation and fonts, then every panel init, then
     * addView last. Each panel's initComponent receives this object as its delegate, and in the
     * base class that call hides the panel. So after construction nothing is visible until a show
     * call passes the gates.
     */
    private void initView(Context context){
        statusBarHeight = KNGlobalDef.getStatusBarHeight(context);

        isPortrait = KNGlobalDef.getScreenOrientation(context) == 0;
        // The UI starts hidden, matching the hidden state initComponent gives each panel.
        this.showUi = false;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as parent with attachToRoot false resolves the root's layout params against
        // this view but does not attach it. The inflated root itself is returned and cast to
        // RelativeLayout, and it is attached only by the addView at the end.
        this.view = (RelativeLayout) inflater.inflate(R.layout.kn_navi_view, this, false);

        // The font is applied to the whole inflated tree before any panel is initialized.
        KNGlobalDef.setTypeFont(view, context);

        //initialize
        this.initMapView(context, view);
        this.initHwModeBgView(context, view);
        this.initCompassView(context, view);
        this.initBlackboxView(context, view);
        this.initHwInfoView(context, view);
        this.initJcImgView(context, view);
        this.initMultiRouteView(context, view);
        this.initLaneView(context, view);
        this.initSafetyView(context, view);
        this.initSpeedView(context, view);
        this.initInfoView(context, view);
        this.initSpeedOverAlertView(context, view);
        this.initRgView(context, view);
        this.initAroundMenuView(context, view);
        this.initAroundInfoView(context, view);
        this.initAroundInfoListView(context, view);
        this.initBottomView(context, view);
        this.initMenuView(context, view);
        this.initSettingMenuView(context, view);
        this.initAnotherRouteView(context, view);
        this.initDestInfoView(context, view);
        this.initSectionInfoView(context, view);
        this.initDrivingResultView(context, view);
        this.initHudView(context, view);
        this.initSimulDriveView(context, view);
        this.initTrffExplaninView(context, view);
        this.initDirectionView(context, view);
        this.initYugoView(context, view);

        // The root is attached only after every panel has been found and initialized, so the
        // hierarchy is already wired when it joins this view.
        this.addView(view);
    }

    /**
     * Every init method below has the same shape: findViewById by id, cast to the panel class,
     * then initComponent(context, this). If an id is missing, the null result throws on the
     * initComponent call. If the view has another type, the cast throws. Either failure happens
     * during construction.
     */
    private void initMapView(Context context, View view){
        mapView = (KNNaviViewComponent_MapView) view.findViewById(R.id.navi_view_map_view);
       mapView.initComponent(context, this);
    }

    private void initHwModeBgView(Context context, View view){
        hwModeBgView = (KNNaviViewComponent_HwModeBgView) view.findViewById(R.id.navi_view_hw_mode_bg_view);
        hwModeBgView.initComponent(context, this);
    }

    private void initCompassView(Context context, View view){
        compassView = (KNNaviViewComponent_CompassView) view.findViewById(R.id.navi_view_compass_view);
        compassView.initComponent(context, this);
    }

    private void initBlackboxView(Context context, View view){
        blackboxView = (KNNaviViewComponent_BlackboxView) view.findViewById(R.id.navi_view_blackbox_view);
        blackboxView.initComponent(context, this);
    }

    private void initHwInfoView(Context context, View view){
        hwInfoView = (KNNaviViewComponent_HWInfoView) view.findViewById(R.id.navi_view_hw_info_view);
        hwInfoView.initComponent(context, this);
    }

    private void initJcImgView(Context context, View view){
        jcImgView = (KNNaviViewComponent_JCImgView) view.findViewById(R.id.navi_view_jc_img_view);
        jcImgView.initComponent(context, this);
    }

    private void initMultiRouteView(Context context, View view){
        multiRouteView = (KNNaviViewComponent_MultiRouteView) view.findViewById(R.id.navi_view_multi_route_view);
        multiRouteView.initComponent(context, this);
    }

    private void initLaneView(Context context, View view){
        laneView = (KNNaviViewComponent_LaneView) view.findViewById(R.id.navi_view_lane_view);
        laneView.initComponent(context, this);
    }

    private void initSafetyView(Context context, View view){
        safetyView = (KNNaviViewComponent_SafetyView) view.findViewById(R.id.navi_view_first_safety_view);
        safetyView.initComponent(context, this);
    }

    private void initSpeedView(Context context, View view){
        speedView = (KNNaviViewComponent_SpeedView) view.findViewById(R.id.navi_view_speed_view);
        speedView.initComponent(context, this);
    }

    private void initInfoView(Context context, View view){
        infoView = (KNNaviViewComponent_InfoView) view.findViewById(R.id.navi_view_info_view);
        infoView.initComponent(context, this);
    }

    private void initSpeedOverAlertView(Context context, View view){
        speedOverAlertView = (KNNaviViewComponent_SpeedOverAlertView) view.findViewById(R.id.navi_view_speed_over_alert_view);
        speedOverAlertView.initComponent(context, this);
    }

    private void initRgView(Context context, View view){
        rgView = (KNNaviViewComponent_RGView) view.findViewById(R.id.navi_view_rg_view);
        rgView.initComponent(context, this);
    }

    private void initAroundMenuView(Context context, View view){
        aroundMenuView = (KNNaviViewComponent_AroundMenuView) view.findViewById(R.id.navi_view_around_menu_view);
        aroundMenuView.initComponent(context, this);
    }

    private void initAroundInfoView(Context context, View view){
        aroundInfoView = (KNNaviViewComponent_AroundInfoView) view.findViewById(R.id.navi_view_around_info_view);
        aroundInfoView.initComponent(context, this);
    }

    private void initAroundInfoListView(Context context, View view){
        aroundInfoListView = (KNNaviViewComponent_AroundInfoListView) view.findViewById(R.id.navi_view_around_info_list_view);
        aroundInfoListView.initComponent(context, this);
    }

    private void initBottomView(Context context, View view){
        bottomView = (KNNaviViewComponent_BottomView) view.findViewById(R.id.navi_view_bottom_view);
        bottomView.initComponent(context, this);
    }

    private void initMenuView(Context context, View view){
        menuView = (KNNaviViewComponent_MenuView) view.findViewById(R.id.navi_view_menu_view);
        menuView.initComponent(context, this);
    }

    private void initSettingMenuView(Context context, View view){
        settingMenuView = (KNNaviViewComponent_SettingMenuView) view.findViewById(R.id.navi_view_setting_menu_view);
        settingMenuView.initComponent(context, this);
    }

    private void initAnotherRouteView(Context context, View view){
        anotherRouteView = (KNNaviViewComponent_AnotherRouteSettingView) view.findViewById(R.id.navi_view_another_route_view);
        anotherRouteView.initComponent(context, this);
    }

    private void initDestInfoView(Context context, View view){
        destInfoView = (KNNaviViewComponent_DestInfoView) view.findViewById(R.id.navi_view_destinfo_view);
        // The Drive type is set on the destination panel before its initComponent runs.
        destInfoView.setTypeChangeText(KNNaviViewComponent_DestInfoView.KNDestinfoMode.KNDestinfoViewType_Drive);
        destInfoView.initComponent(context, this);
    }

    private void initSectionInfoView(Context context, View view){
        sectionInfoView = (KNNaviViewComponent_SectionInfoView) view.findViewById(R.id.navi_view_sectioninfo_view);
        sectionInfoView.initComponent(context, this);
    }

    private void initDrivingResultView(Context context, View view){
        drivingResultView = (KNNaviViewComponent_DrivingResultView) view.findViewById(R.id.navi_view_drivingresuilt_view);
        drivingResultView.initComponent(context, this);
    }

    private void initHudView(Context context, View view){
        hudView = (KNNaviViewComponent_HUDView) view.findViewById(R.id.navi_view_hud_view);
        hudView.initComponent(context, this);
    }

    private void initSimulDriveView(Context context, View view){
        simulDriveView = (KNNaviViewComponent_SimulDriveView) view.findViewById(R.id.navi_view_simul_drive_view);
        simulDriveView.initComponent(context, this);
    }

    private void initTrffExplaninView(Context context, View view){
        trffexplaninView = (KNNaviVIewComponent_TrffExplaninView) view.findViewById(R.id.navi_view_trff_explanin_view);
        trffexplaninView.initComponent(context, this);
    }

    private void initDirectionView(Context context, View view){
        // The direction panel is looked up by navi_view_center_rg_view, not by an id matching its
        // field name.
        directionView = (KNNaviViewComponent_DirectionView) view.findViewById(R.id.navi_view_center_rg_view);
        directionView.initComponent(context, this);
    }

    private void initYugoView(Context context, View view){
        yugoView = (KNNaviViewComponent_YugoInfoView) view.findViewById(R.id.navi_view_yugo_info_view);
        yugoView.initComponent(context, this);
    }

    /**
     * Stores the mode first so any panel that reads naviMode() through the delegate during these
     * calls sees it. Each non-null panel then gets its listener: firstSafetyViewListener goes to
     * safetyView and naviSettingListener goes to anotherRouteView. Unlike setNaviMode, no
     * comparison with the previous mode is made, so calling this again reattaches every listener.
     */
    public void initWithNaviMode(KNNaviProperty.KNNaviMode naviMode, KNNaviViewComponent_MapViewListener mapViewListner,
                                 KNNaviViewComponent_HWInfoViewListener hwInfoViewListener, KNNaviViewComponent_SafetyViewListener firstSafetyViewListener, KNNaviViewComponent_BottomViewListener bottomViewListener,
                                 KNNaviDestInfoViewListener destInfoViewListener, KNNaviViewComponent_DrivingResultViewListener drivingResultViewListener, KNNaviViewComponent_BlackboxViewListener blackboxViewListener, KNSectionInfoViewListener sectionViewListener,
                                 KNNaviViewComponent_SettingMenuViewListener settingMenuViewListener, KNNaviViewComponent_HUDViewListener hudViewListener, KNNaviViewComponent_SimulDriveViewListener simulDriveViewListener,
                                 KNNaviViewComponent_AroundMenuViewListener aroundMenuViewListener, KNNaviViewComponent_AroundInfoViewListener aroundInfoViewListener,
                                 KNNaviViewComponent_AroundInfoListViewListener aroundInfoListViewListener, KNNaviViewComponent_TrffExplaninViewListener trffListener, KNNaviViewComponent_HwModeBgViewListener hwModeListener, KNNaviViewComponent_MenuViewListener menuListener, KNNaviViewComponent_InfoViewListener infoListener, KNNaviViewComponent_AnotherRouteSettingViewListener naviSettingListener){
        this.naviMode = naviMode;

        if(mapView != null){
            mapView.initWithListener(mapViewListner);
        }
        if(hwInfoView != null){
            hwInfoView.initWithListener(hwInfoViewListener);
        }
        if(safetyView != null){
            safetyView.initWithListener(firstSafetyViewListener);
        }
        if(bottomView != null){
            bottomView.initWithListener(bottomViewListener);
            // bottomView receives the mode right after its listener, as part of the same step.
            bottomView.safetyModeChange(this.naviMode);
        }
        if(destInfoView != null){
            destInfoView.initWithListener(destInfoViewListener);
        }
        if(sectionInfoView != null){
            sectionInfoView.initWithListener(sectionViewListener);
        }
        if(drivingResultView != null){
            drivingResultView.initWithListener(drivingResultViewListener);
        }
        if(blackboxView != null){
            blackboxView.initWithListener(blackboxViewListener);
        }
        if(settingMenuView != null){
            settingMenuView.initWithListener(settingMenuViewListener);
        }
        if(anotherRouteView != null){
            anotherRouteView.initWithListener(naviSettingListener);
        }
        if(hudView != null){
            hudView.initWithListener(hudViewListener);
        }
        if(simulDriveView != null){
            simulDriveView.initWithListener(simulDriveViewListener);
        }
        if(aroundMenuView != null){
            aroundMenuView.initWithListener(aroundMenuViewListener);
        }
        if(aroundInfoView != null){
            aroundInfoView.initWithListener(aroundInfoViewListener);
        }
        if(aroundInfoListView != null){
            aroundInfoListView.initWithListener(aroundInfoListViewListener);
        }
        if(trffexplaninView != null){
            trffexplaninView.initWithListener(trffListener);
        }
        if(hwModeBgView != null){
            hwModeBgView.initWithListener(hwModeListener);
        }
        if(menuView != null){
            menuView.initWithListener(menuListener);
        }
        if(infoView != null){
            infoView.initWithListener(infoListener);
        }
        // Of the panels here, only bottomView, compassView and blackboxView get safetyModeChange.
        // In this class, rgView, laneView, jcImgView, safetyView, hwInfoView and trffexplaninView
        // get it only from setNaviMode.
        if(compassView != null){
            compassView.safetyModeChange(this.naviMode);
        }
        if(blackboxView != null){
            blackboxView.safetyModeChange(this.naviMode);
        }
    }

    /**
     * Does nothing when the value is unchanged. showUi is stored before the loop because each
     * panel's show reads delegate.canIShow(), which returns showUi. Non-showable panels are left
     * alone. Example: setShowUi(false) on a visible showable panel stores false, then show(false,
     * null) hides it. A later setShowUi(true) calls show(true, null), which still hides the panel
     * unless its canShow returns true.
     */
    public void setShowUi(boolean show){
        if(this.showUi != show){
            this.showUi = show;

            ViewGroup rootContainer = this.view;
            int contentCnt = rootContainer.getChildCount();
            for(int idx=0; idx < contentCnt; idx++){
                // A direct child that is not a KNNaviViewComponent makes this cast throw
                // ClassCastException.
                KNNaviViewComponent view = (KNNaviViewComponent) rootContainer.getChildAt(idx);
                if(view.showable){
                    view.show(this.showUi, null);
                }
            }
        }
    }

    /**
     * No change check here. Every child is told, and each panel's applyNightMode decides whether
     * anything changes; the base version only records the flag when it differs.
     */
    public void setNightMode(boolean applyNightMode){
        ViewGroup rootContainer = this.view;
        int contentCnt = rootContainer.getChildCount();
        for(int idx=0; idx < contentCnt; idx++){
            KNNaviViewComponent view = (KNNaviViewComponent)rootContainer.getChildAt(idx);
            view.applyNightMode(applyNightMode);
        }
    }

    /**
     * isPortrait is recomputed before the loop so panels that call isPortrait() inside
     * onOrientationChanged see the new orientation. statusBarHeight is not refreshed here.
     */
    public void configurationChanged(){
        isPortrait = KNGlobalDef.getScreenOrientation(getContext()) == 0;

        ViewGroup rootContainer = this.view;
        int contentCnt = rootContainer.getChildCount();
        for(int idx=0; idx < contentCnt; idx++){
            KNNaviViewComponent view = (KNNaviViewComponent) rootContainer.getChildAt(idx);
            view.onOrientationChanged();
        }
    }

    /**
     * Acts only when the mode differs from the stored one. Before initWithNaviMode the stored mode
     * is null, so any non-null mode goes through. The new mode is stored before the panels are
     * notified, so they read the current value through the delegate.
     */
    public void setNaviMode(KNNaviProperty.KNNaviMode naviMode){
        if(naviMode != this.naviMode){
            this.naviMode = naviMode;

            if(rgView != null){
                rgView.safetyModeChange(this.naviMode);
            }
            if(mapView != null){
                // The map is given null route info instead of a mode change, while the other
                // listed panels receive safetyModeChange.
                mapView.setMapWithRouteInfo(null);
            }
            if(bottomView != null){
                bottomView.safetyModeChange(this.naviMode);
            }
            if(laneView != null){
                laneView.safetyModeChange(this.naviMode);
            }
            if(jcImgView != null){
                jcImgView.safetyModeChange(this.naviMode);
            }
            if(safetyView != null){
                safetyView.safetyModeChange(this.naviMode);
            }
            if(hwInfoView != null){
                hwInfoView.safetyModeChange(this.naviMode);
            }
            if(trffexplaninView != null){
                trffexplaninView.safetyModeChange(this.naviMode);
            }
            if(compassView != null){
                compassView.safetyModeChange(this.naviMode);
            }
            if(blackboxView != null){
                blackboxView.safetyModeChange(this.naviMode);
            }
        }
    }

    //------------------------------------------------------------------------------
    // KNNaviViewComponentDelegate
    //------------------------------------------------------------------------------
    @Override
    public boolean isPortrait() {
        // Cached value, current as of construction or the last configurationChanged.
        return isPortrait;
    }

    @Override
    public boolean canIShow() {
        // The gate that KNNaviViewComponent.show applies to showable panels.
        return showUi;
    }

    @Override
    public KNNaviProperty.KNNaviMode naviMode() {
        // Null until a mode has been stored by initWithNaviMode or setNaviMode.
        return naviMode;
    }

    @Override
    public int getStatusBarHeight() {
        return statusBarHeight;
    }
}
