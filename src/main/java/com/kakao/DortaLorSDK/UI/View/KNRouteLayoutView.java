/*
 * Lays out the route intro screen: it inflates a layout holding a map component, a destination
 * info component and a section info component, and initializes each with itself as their delegate.
 * It then answers their queries about orientation, visibility, navigation mode and status bar
 * height. setShowUi and configurationChanged forward show/hide and orientation changes to every
 * direct child of the inflated root.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviMode;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.R;

/**
 * 경로/위험안내  인트로 화면의 레이아웃
 */


public class KNRouteLayoutView extends RelativeLayout implements KNNaviViewComponentDelegate
{
    /**
     * The inflated root. setShowUi and configurationChanged cast each direct child to
     * KNNaviViewComponent, so every child of the layout's root must be a component.
     */
    public RelativeLayout view = null;

    public KNNaviViewComponent_MapView mMapView = null;
    public KNNaviViewComponent_DestInfoView mDestInfoView = null;
    public KNNaviViewComponent_SectionInfoView mSectionView = null;

    public int statusBarHeight = 0;
    public boolean isPortrait = false;
    public boolean showUi = false;

    public KNRouteLayoutView(Context context) {
        super(context);
        initLayout(context);
    }


    public KNRouteLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * Acts only on a change of state, so repeated calls with the same value do not re-run the show
     * animations. canIShow returns the new value to the components.
     */
    public void setShowUi(boolean bShowUi) {
        if( showUi != bShowUi )
        {
            showUi = bShowUi;

            ViewGroup viewGroup=(ViewGroup)view;

            for(int i = 0; i < viewGroup.getChildCount(); i++) {
                ((KNNaviViewComponent)viewGroup.getChildAt(i)).show(showUi, null);
            }
        }
    }

    public void configurationChanged() {
        // Orientation code 0 is treated as portrait and any other value as landscape.
        int orien = KNGlobalDef.getScreenOrientation(getContext());

        isPortrait = false;
        if( orien == 0 ) {
            isPortrait = true;
        }
        else {
            isPortrait = false;
        }


        // isPortrait is updated before the children relayout because they read it back through
        // isPortrait().
        ViewGroup viewGroup=(ViewGroup)view;

        for(int i = 0; i < viewGroup.getChildCount(); i++) {
            ((KNNaviViewComponent)viewGroup.getChildAt(i)).onOrientationChanged();
        }
    }

    private void initLayout(Context context) {
        // The status bar height is read once at construction and returned unchanged to the
        // components afterwards.
        statusBarHeight = KNGlobalDef.getStatusBarHeight(context);

        int orien = KNGlobalDef.getScreenOrientation(context);

        isPortrait = false;
        if( orien == 0 ) {
            isPortrait = true;
        }
        else {
            isPortrait = false;
        }

        // The screen starts hidden, so canIShow is false until setShowUi(true).
        showUi = false;

        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = (RelativeLayout) mInflater.inflate(R.layout.kn_route_layout_view, this, false);

        KNGlobalDef.setTypeFont(view, context);

        // Orientation and status bar height are set before the components are initialized, because
        // initialization can query them through this delegate.
        bindMapView(context, view);
        bindDestInfoView(context, view);
        bindSectionView(context, view);

        addView(view);
    }

    private void bindMapView(Context context, View rootView) {
        this.mMapView = (KNNaviViewComponent_MapView)rootView.findViewById(R.id.routeinfo_mapview);
        this.mMapView.initComponent(context, this);

    }


    private void bindDestInfoView(Context context, View rootView) {
        this.mDestInfoView = (KNNaviViewComponent_DestInfoView)rootView.findViewById(R.id.routeinfo_destinfoview);
        // The detail type is set before initComponentWithMode runs.
        this.mDestInfoView.setTypeChangeText(KNNaviViewComponent_DestInfoView.KNDestinfoMode.KNDestinfoViewType_Detail);
        this.mDestInfoView.initComponentWithMode(context, this, true);
    }


    private void bindSectionView(Context context, View rootView) {
        this.mSectionView = (KNNaviViewComponent_SectionInfoView) rootView.findViewById(R.id.routeinfo_sectionview);
        this.mSectionView.initComponent(context, this);
    }










    @Override
    public boolean isPortrait() {
        return this.isPortrait;
    }

    @Override
    public boolean canIShow() {
        return showUi;
    }

    @Override
    public KNNaviMode naviMode() {
        // This screen always reports drive mode to its components.
        return KNNaviMode.kNNaviMode_Drive;
    }

    @Override
    public int getStatusBarHeight() {
        return this.statusBarHeight;
    }



}
