/*
 * Shows a full-screen map in one of three modes chosen at creation. If the shared route info
 * exists, it shows the whole active route with destination and section panels. Otherwise it shows
 * a pickable map centred on the current GPS position or on a destination passed in the intent. In
 * the two picking modes, a pan shows a centre pin; when the pan ends, save and start-guide buttons
 * appear with a bottom bar whose address comes from reverse geocoding the map centre. A picked
 * point is returned either through fields on the SDK's common reference object or as an activity
 * result intent, depending on the DESTROUTEINFO extra. GPS updates are registered only in the
 * current-position mode and refresh the map while no gesture is in progress.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Data.KNAroundData;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Data.KNYugo;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviDestInfoViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_MapViewListener;
import com.kakao.DortaLorSDK.Data.Interface.KNReverseGeocoderListener;
import com.kakao.DortaLorSDK.Data.Interface.KNSectionInfoViewListener;
import com.kakao.DortaLorSDK.Data.Interface.DortaLorSDKDelegate;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteInfo;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.Engine.GPS.GPSReceiver;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.DortaLorSDK_Private;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent_DestInfoView;
import com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent_MapView.KNNaviMapViewMode;
import com.kakao.DortaLorSDK.UI.View.KNRouteLayoutView;
import com.kakao.DortaLorSDK.Util.KNDialogUtils;

import java.util.ArrayList;

/**
 * Listens for its own button clicks, map gestures, destination and section panel events and GPS
 * fixes, so every user or sensor event arrives through one of the callbacks below.
 */
public class KNRouteInfoActivity extends KNBaseActivity implements View.OnClickListener, KNNaviDestInfoViewListener, KNNaviViewComponent_MapViewListener, KNSectionInfoViewListener, GPSReceiver {
    private int routeMode = 1; // routeMode = 0:경로안내중 지도, 1:현재위치 지도, 2:특정좌표 지도
    private KNRouteInfo routeInfo = null;
    /**
     * Static, so it is shared by all instances and set from outside; onPause clears it once this
     * activity finishes, so it must be set again before a later launch for screen tags to be sent.
     */
    static public DortaLorSDKDelegate delegate = null;
    private KNPOI destPoi = null;
    /**
     * Root content view created in initView; its map, destination panel and section panel are used
     * by most callbacks, which therefore assume onCreate has completed.
     */
    KNRouteLayoutView routeLayout = null;

    private ImageView closeButton = null;
    private ImageView mapPin = null;
    private TextView saveButton = null;
    private TextView startGuideButton = null;
    private TextView hintText = null;
    private RelativeLayout bottomBar = null;
    private ImageView locationIcon = null;
    TextView addressText = null;

    /**
     * Set by reqRouteChange from the destination panel and copied to the common reference only
     * when the user leaves through destInfoViewSelectClose.
     */
    private boolean routeChanged = false;
    private boolean simulDrive = false;
    /**
     * True between a pan or pinch start and its end; receiveGPS skips map refreshes while it is
     * set, so incoming fixes do not move the map under the user's finger.
     */
    private boolean mapMoving = false;
    /**
     * When true, a picked point is written to a field on the common reference instead of being
     * returned in a result intent.
     */
    boolean destRouteInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.argb(0x7F, 0x00, 0x00, 0x00), true);
        // The mode comes from whether a route is active. A non-null route info means mode 0
        // regardless of extras; otherwise the DEST extra selects mode 2 and its absence mode 1.
        // Example: no route plus a DEST POI gives mode 2 with destPoi set.
        routeInfo = KNSdkInstance.getInstance().getKNCommonRefer().routeInfo;

        if (routeInfo == null) {
            if (getIntent().hasExtra("DEST")) {
                // In mode 2, initRouteLayout and recenterMap read destPoi.pos directly, so this
                // extra is what makes those reads possible.
                destPoi = getIntent().getParcelableExtra("DEST");
                routeMode = 2;
            } else {
                routeMode = 1;
            }
        } else {
            routeMode = 0;
        }

        // Any exception while reading the SIMUL extra falls back to the non-simulated mode. In
        // simulation, the start-guide button stays hidden after a pan, and both panels are told
        // about the mode.
        try {
            if (getIntent().hasExtra("SIMUL")) {
                simulDrive = getIntent().getBooleanExtra("SIMUL", false);
            } else {
                simulDrive = false;
            }
        } catch (Exception e) {
            simulDrive = false;
        }

        // Defaults to false when absent, which sends picked points back through setResult rather
        // than shared fields.
        destRouteInfo = getIntent().getBooleanExtra("DESTROUTEINFO", false);
        // Runs last so that routeMode, routeInfo, destPoi and simulDrive are all set before the
        // layout is built from them.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen tag depends on the mode: mode 0 tags the full-route screen, and modes 1 and 2
        // share the map-view tag.
        if (delegate != null) {
            delegate.reqKinsight(true);
            switch(routeMode)
            {
                case 0:
                    delegate.reqKinsightTagScreen("전체경로");
                break;
                case 1:
                case 2:
                    delegate.reqKinsightTagScreen("지도보기");
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.reqKinsight(false);
        }
        // Clears the shared delegate only on a real finish, not on an ordinary pause, so it
        // survives the app going to the background and coming back.
        if(this.isFinishing())
            delegate = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-fits the map to the route whenever focus changes; only mode 0 has a route to fit.
        if (routeMode == 0) {
            routeLayout.mMapView.setRouteModeScale();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (routeLayout != null) {
            routeLayout.configurationChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Only mode 1 registered for GPS, so only mode 1 unregisters. Keep this test matched with
        // initView.
        if (routeMode == 1) {
            setGpsUpdates(false);
        }

        // Drops only this activity's reference; the route info held on the common reference is not
        // touched here.
        if (routeInfo != null) {
            routeInfo = null;
        }

        System.gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same exit as the close button, including the flag set on the common
        // reference.
        finishWithEmptyMessage();
    }

    @Override
    public void shutdownKakaNaviSDK() {
        // Both confirming and cancelling the dialog end the SDK with the same call, so dismissing
        // it does not keep the user in.
        KNDialogUtils.showAlertDialog(this, getString(R.string.Dialog_msg_termination_dortaLor), null, getString(R.string.Dialog_label_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KNSdkInstance.getInstance().dortaLorFinish(true);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                KNSdkInstance.getInstance().dortaLorFinish(true);
            }
        });
    }

    private void initView() {
        // Builds the layout before initRouteLayout, which adds child views to routeLayout and wires
        // its map.
        routeLayout = new KNRouteLayoutView(getApplicationContext());
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(routeLayout, rlParams);
        initRouteLayout();
        if (routeMode == 1) {
            setGpsUpdates(true);
        }
    }

    /**
     * Wires the map listener first in every mode. Mode 0 shows the destination panel with the
     * route and keeps the section panel hidden until a section list is requested. Modes 1 and 2
     * hide both panels and build the picking controls instead.
     */
    private void initRouteLayout() {
        routeLayout.mMapView.initWithListener(this);
        if (routeMode == 0) // 경로
        {
            routeLayout.mMapView.setMapViewMode(KNNaviMapViewMode.KNNaviMapViewMode_FullRoute);
            routeLayout.mMapView.setMapWithRouteInfo(routeInfo);
            routeLayout.mDestInfoView.showView(true);
            routeLayout.mDestInfoView.show(true, null);
            routeLayout.mSectionView.show(false, null);
            routeLayout.mDestInfoView.initWithListener(this);
            routeLayout.mDestInfoView.setSimulDriveMode(simulDrive);
            routeLayout.mDestInfoView.setRouteInfo(routeInfo);
            routeLayout.mSectionView.initWithListener(this);
            routeLayout.mSectionView.setSimulDriveMode(simulDrive);
        } else // 지도(routeMode = 1 : 현재위치, routeMode=2 : 특정좌표)
        {
            // Select mode uses the passed POI as its destination point in mode 2; mode 1 passes
            // null and has no fixed point.
            routeLayout.mMapView.setMapViewMode(KNNaviMapViewMode.KNNaviMapViewMode_Select);
            if (routeMode == 2) {
                routeLayout.mMapView.setDestPoint(destPoi.pos);
            } else {
                routeLayout.mMapView.setDestPoint(null);
            }
            routeLayout.setShowUi(true);
            routeLayout.mDestInfoView.setVisibility(View.GONE);
            routeLayout.mSectionView.setVisibility(View.GONE);
            // Order sets drawing order, because views added to a RelativeLayout later are drawn on
            // top. The top buttons and pin created last therefore sit above the bottom bar, the
            // button row and the hint.
            createBottomBar();
            createBottomButtons();
            createTopButtons();
        }
    }

    /**
     * Builds the address bar. Its bottom margin uses the same dimension as the button row's
     * height, so the bar sits directly above the buttons. An icon sits at the left, the address
     * text is offset past it, and hairline separators run along the top and bottom edges.
     */
    private void createBottomBar() {
        final Typeface font = KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular();
        int lineHeight = (int) getResources().getDimension(R.dimen.layout_navi_margin_1);
        int locationIconWidth = (int) getResources().getDimension(R.dimen.layout_navi_margin_10_5);
        int locationIconLeftMargin = (int) getResources().getDimension(R.dimen.layout_navi_margin_15);
        int addressTextLeftMargin = (int) getResources().getDimension(R.dimen.layout_navi_margin_31_5);
        int bottomBarHeight = (int) getResources().getDimension(R.dimen.layout_navi_margin_35);
        int bottomBarBottomMargin = (int) getResources().getDimension(R.dimen.layout_navi_margin_50);

        bottomBar = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomBarHeight);
        rlParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlParam.setMargins(0, 0, 0, bottomBarBottomMargin);
        bottomBar.setLayoutParams(rlParam);
        bottomBar.setBackgroundColor(0xE6FFFFFF);

        locationIcon = new ImageView(getApplicationContext());
        rlParam = new RelativeLayout.LayoutParams(locationIconWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlParam.setMargins(locationIconLeftMargin, 0, 0, 0);
        locationIcon.setLayoutParams(rlParam);
        locationIcon.setImageResource(R.drawable.location_savemode_geo_icon);
        locationIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        bottomBar.addView(locationIcon);

        addressText = new TextView(getApplicationContext());
        rlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlParam.setMargins(addressTextLeftMargin, 0, 0, 0);
        addressText.setLayoutParams(rlParam);
        addressText.setTextColor(0xff666666);
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
        addressText.setGravity(Gravity.CENTER_VERTICAL);
        addressText.setTypeface(font);
        // Must follow the assignment of addressText, since both the immediate and the callback
        // paths in updateAddress write to it.
        updateAddress();
        bottomBar.addView(addressText);

        View separatorLine = new View(getApplicationContext());
        rlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lineHeight);
        rlParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        separatorLine.setLayoutParams(rlParam);
        separatorLine.setBackgroundColor(0xffd9d9d9);
        bottomBar.addView(separatorLine);

        separatorLine = new View(getApplicationContext());
        rlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lineHeight);
        rlParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        separatorLine.setLayoutParams(rlParam);
        separatorLine.setBackgroundColor(0xffd9d9d9);
        bottomBar.addView(separatorLine);

        // Starts hidden; naviMapViewOneTouchPanEnded shows it and recenterMap hides it again.
        bottomBar.setVisibility(View.GONE);
        routeLayout.addView(bottomBar);
    }

    private void createTopButtons() {
        int margin_10 = (int) getResources().getDimension(R.dimen.layout_navi_margin_10);
        int closeButtonSize = (int) getResources().getDimension(R.dimen.layout_navi_margin_30);

        int pinImageWidth = (int) getResources().getDimension(R.dimen.layout_navi_margin_38);
        int pinImageHeight = (int) getResources().getDimension(R.dimen.layout_navi_margin_108);

        closeButton = new ImageView(getApplicationContext());
        // The status bar height is added only when KNGlobalDef reports an upper-Lollipop device;
        // otherwise the top margin is just margin_10.
        int marginTop = routeLayout.getStatusBarHeight();

        if (!KNGlobalDef.getIsUpperLollipop())
            marginTop = 0;

        marginTop += margin_10;

        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
        rlParams.setMargins(0, marginTop, margin_10, 0);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButton.setLayoutParams(rlParams);
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        closeButton.setImageResource(R.drawable.routeinfo_close);
        closeButton.setBackgroundResource(R.drawable.layout_circle_close_button);
        // Tag 0 routes a click on this view to the close branch in onClick.
        closeButton.setTag(0);
        closeButton.setOnClickListener(this);
        routeLayout.addView(closeButton);

        mapPin = new ImageView(getApplicationContext());
        rlParams = new RelativeLayout.LayoutParams(pinImageWidth, pinImageHeight);
        // The pin is centred in the layout and drawn from the top of its tall box by FIT_START. It
        // is shown only from the start of a pan and hidden again by recenterMap.
        rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mapPin.setLayoutParams(rlParams);
        mapPin.setScaleType(ImageView.ScaleType.FIT_START);
        mapPin.setImageResource(R.drawable.map_pin);
        mapPin.setVisibility(View.GONE);
        routeLayout.addView(mapPin);
    }

    private void createBottomButtons() {
        final Typeface font = KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular();

        // Both buttons get the same base width with weight 1, so the row's free space is split
        // evenly between them. When one is GONE, such as start-guide in simulation, the visible
        // one takes the whole row.
        int halfWidth = (int) this.getResources().getDimension(R.dimen.layout_navi_margin_0);
        int buttonMargin = (int) this.getResources().getDimension(R.dimen.layout_navi_margin_10);
        int buttonHeight = (int) this.getResources().getDimension(R.dimen.layout_navi_margin_50);

        int infoMargin = (int) this.getResources().getDimension(R.dimen.layout_navi_margin_100);

        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearLayout.setLayoutParams(lp2);

        saveButton = new TextView(getApplicationContext());
        LinearLayout.LayoutParams roundBtnParams = new LinearLayout.LayoutParams(halfWidth, buttonHeight);
        roundBtnParams.weight = 1.0f;
        saveButton.setLayoutParams(roundBtnParams);
        saveButton.setText("장소 저장");
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_18));
        saveButton.setTextColor(Color.BLACK);
        saveButton.setBackgroundColor(Color.WHITE);
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setTag(1);
        saveButton.setOnClickListener(this);
        saveButton.setVisibility(View.GONE);
        saveButton.setTypeface(font);
        linearLayout.addView(saveButton);

        startGuideButton = new TextView(getApplicationContext());
        roundBtnParams = new LinearLayout.LayoutParams(halfWidth, buttonHeight);
        roundBtnParams.weight = 1.0f;
        startGuideButton.setLayoutParams(roundBtnParams);
        startGuideButton.setText("빠른길 안내 시작");
        startGuideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_18));
        startGuideButton.setTextColor(Color.WHITE);
        startGuideButton.setBackgroundColor(0xFF1E88E5);
        startGuideButton.setGravity(Gravity.CENTER);
        startGuideButton.setTag(2);
        startGuideButton.setOnClickListener(this);
        startGuideButton.setVisibility(View.GONE);
        startGuideButton.setTypeface(font);
        linearLayout.addView(startGuideButton);
        routeLayout.addView(linearLayout);

        // The hint fills the same bottom strip as the button row and is added after it, so it
        // covers the buttons until a pan hides it.
        hintText = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams addressLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight);
        addressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        hintText.setLayoutParams(addressLayoutParams);
        hintText.setText("지도를 움직여서 위치를 지정하세요.".toString());
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
        hintText.setTextColor(0xff666666);
        hintText.setBackgroundColor(0xE6FFFFFF);
        hintText.setGravity(Gravity.CENTER);
        hintText.setVisibility(View.VISIBLE);
        hintText.setTypeface(font);
        routeLayout.addView(hintText);
    }

    private void resetRouteScale() {
        routeLayout.mMapView.setRouteModeScale();
    }

    /**
     * Registers or unregisters this activity as a GPS receiver. Calls must stay paired, which is
     * why initView and onDestroy both test for mode 1.
     */
    private void setGpsUpdates(boolean flag) {
        if (flag) {
            KNSdkInstance.getInstance().getKNGPSManager().requestUpdate(this);
        } else {
            KNSdkInstance.getInstance().getKNGPSManager().stopUpdate(this);
        }
    }

    /**
     * Resets the picking screen to its starting state. Mode 1 centres on the last GPS fix and
     * other modes on destPoi. It then hides the pin, both buttons and the bottom bar and shows the
     * hint again, the reverse of the pan handlers.
     */
    private void recenterMap() {
        if (routeMode == 1) {
            routeLayout.mMapView.resetCenterPointInMap(KNSdkInstance.getInstance().getKNGPSManager().lastGpsData.pos);
        } else {
            routeLayout.mMapView.resetCenterPointInMap(destPoi.pos);
        }
        if (mapPin != null && mapPin.getVisibility() == View.VISIBLE) {
            mapPin.setVisibility(View.GONE);
        }
        if (hintText != null && hintText.getVisibility() == View.GONE) {
            hintText.setVisibility(View.VISIBLE);
        }
        if (saveButton != null && saveButton.getVisibility() == View.VISIBLE) {
            saveButton.setVisibility(View.GONE);
        }
        if (startGuideButton != null && startGuideButton.getVisibility() == View.VISIBLE) {
            startGuideButton.setVisibility(View.GONE);
        }
        if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void finishWithEmptyMessage() {
        // Marks the exit through close or back on the common reference before finishing, unlike
        // the save and start-guide exits.
        KNSdkInstance.getInstance().getKNCommonRefer().emptyMesgeFinish = true;
        finish();
    }

    /**
     * Reverse-geocodes the current map centre. An address returned immediately is shown at once.
     * The listener may also deliver one later; it posts to the UI thread and replaces a null or
     * empty result with the unavailable-address text.
     */
    private void updateAddress() {
        Point point = routeLayout.mMapView.mCenterPoint;
        String string = DortaLorSDK_Private.getInstance().reverseGeocode(point, new KNReverseGeocoderListener() {
            @Override
            public void completion(final String string) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String title = string;
                        if (title == null) {
                            title = "주소 확인 불가";
                        } else if (title.equals("")) {
                            title = "주소 확인 불가";
                        }
                        addressText.setText(title);
                    }
                });
            }
        });
        // A null or empty immediate result leaves the current text as it is, for the listener to
        // fill.
        if (string == null) return;
        if (string.length() <= 0) return;
        addressText.setText(string);
    }

    //KNNaviViewComponent_MapViewListener
    @Override
    public void naviMapViewChangeRoute() {
    }

    @Override
    public void naviMapViewSingleTapped() {
    }

    @Override
    public void naviMapViewDoubleTapped() {
        // A double tap re-fits the whole route in mode 0, and in modes 1 and 2 re-centres the map
        // and resets the picking controls.
        if(routeMode == 0)
            resetRouteScale();
        else
            recenterMap();
    }

    /**
     * The null checks matter in mode 0, where the hint, pin, buttons and bottom bar are never
     * created.
     */
    @Override
    public void naviMapViewOneTouchPanStarted() {
        if (hintText != null && hintText.getVisibility() == View.VISIBLE) {
            hintText.setVisibility(View.GONE);
        }
        if (mapPin != null && mapPin.getVisibility() == View.GONE) {
            mapPin.setVisibility(View.VISIBLE);
        }
        mapMoving = true;
    }

    @Override
    public void naviMapViewOneTouchPanEnded() {
        // Reveals the selection controls once a pan ends; start-guide is withheld in simulation
        // mode. The address is then refreshed from the new centre. Pinch handlers only toggle
        // mapMoving, so zooming alone does not refresh the address.
        if (saveButton != null && saveButton.getVisibility() == View.GONE) {
            saveButton.setVisibility(View.VISIBLE);
        }
        if (!simulDrive) {
            if (startGuideButton != null && startGuideButton.getVisibility() == View.GONE) {
                startGuideButton.setVisibility(View.VISIBLE);
            }
        }
        if (bottomBar != null && bottomBar.getVisibility() == View.GONE) {
            bottomBar.setVisibility(View.VISIBLE);
        }

        if (addressText != null) {
            updateAddress();
        }

        mapMoving = false;
    }

    @Override
    public void naviMapViewPinchStarted() {
        // A pinch only pauses GPS refreshes and leaves the picking controls as they are.
        mapMoving = true;
    }

    @Override
    public void naviMapViewPinchEnded() {
        mapMoving = false;
    }

    @Override
    public void naviMapViewAroundPoiTouched(Point pos, ArrayList<KNAroundData> aroundData) {
    }

    @Override
    public void naviMapViewYugoPointTouched(KNYugo yugo) {
    }

    @Override
    public void naviMapViewDestinfoViewVisible(boolean visible) {
    }


    //KNNaviDestInfoViewListener
    @Override
    public void destInfoViewTrafficMode(boolean flag) {
        routeLayout.mMapView.setTrafficMode(flag);
    }

    /**
     * When adjustMapBoundaries is set, the map is re-fitted to the route first and the second
     * route's visibility is toggled after.
     */
    @Override
    public void setViewSecondRoute(boolean visible, boolean adjustMapBoundaries) {
        if (adjustMapBoundaries) {
            routeLayout.mMapView.setRouteModeScale();
        }
        routeLayout.mMapView.setViewSecondRoute(visible);
    }

    /**
     * A plain finish that sets none of the common-reference flags, unlike destInfoViewSelectClose
     * and the close button.
     */
    @Override
    public void destInfoViewClose() {
        finish();
    }

    @Override
    public void destInfoViewNeedToGoGuganInfo(ArrayList<Bundle> listData, KNNaviViewComponent_DestInfoView.KNDestinfoMode destinfoMode, boolean showIconMode) {
        // The section panel is configured, filled and shown, and then the destination panel is
        // told a section list is open; destInfoViewCloseSectionInfo and sectionInfoViewNeedToClose
        // undo both steps.
        routeLayout.mSectionView.setSingleLandScape(destinfoMode, showIconMode);
        routeLayout.mSectionView.setListData(listData, null);
        routeLayout.mSectionView.show(true, null);
        routeLayout.mDestInfoView.setShowSection(true);
    }

    @Override
    public void reqRouteChange(boolean changed) {
        routeChanged = changed;
    }

    @Override
    public void destInfoViewSelectClose()
    {
        if(delegate != null) {
            delegate.reqKinsightSetNextScreen("길안내");
        }
        KNSdkInstance.getInstance().getKNCommonRefer().routeActivityFinish = true;
        KNSdkInstance.getInstance().getKNCommonRefer().routeChange = routeChanged;
        finish();
    }

    @Override
    public void destInfoViewSingleRouteLandScape(ArrayList<Bundle> listData, KNNaviViewComponent_DestInfoView.KNDestinfoMode mode) {
        // Same sequence as destInfoViewNeedToGoGuganInfo, but using the single-argument layout
        // call with no icon flag.
        routeLayout.mSectionView.setSingleLandScape(mode);
        routeLayout.mSectionView.setListData(listData, null);
        routeLayout.mSectionView.show(true, null);
        routeLayout.mDestInfoView.setShowSection(true);
    }

    @Override
    public void destInfoViewCloseSectionInfo() {
        routeLayout.mSectionView.show(false, null);
        routeLayout.mDestInfoView.setShowSection(false);
    }


    //KNSectionInfoViewListener
    @Override
    public void sectionInfoViewNeedToClose() {
        routeLayout.mSectionView.show(false, null);
        routeLayout.mDestInfoView.setShowSection(false);
    }

    @Override
    public void sectionInfoView(Point pos) {
        // Moves the map to the point chosen in the section list.
        routeLayout.mMapView.setPoint(pos);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the Integer tag given to each view when it was built: 0 close, 1 save, 2
        // start guide.
        switch ((Integer) v.getTag()) {
            case 0:
            {
                finishWithEmptyMessage();
                break;
            }
            case 1:
            {
                // Clears any earlier saved point before asking, so if the user declines in the
                // shared-state flow, savePoint stays null.
                if(KNSdkInstance.getInstance().getKNCommonRefer().savePoint != null)
                    KNSdkInstance.getInstance().getKNCommonRefer().savePoint = null;

                // Only the positive button has a listener. The dialog is made non-cancelable, so
                // back cannot dismiss it without an answer.
                KNDialogUtils.showAlertTwoButtonDialog(this, null, "선택한 위치를 저장할까요?", "예", "아니오",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(delegate != null) {
                                    delegate.reqKinsightTagScreen("장소저장");
                                }
                                if(destRouteInfo)
                                {
                                    KNSdkInstance.getInstance().getKNCommonRefer().savePoint = routeLayout.mMapView.getKatechPoint();
                                }
                                else
                                {
                                    // The result carries SAVE=true with the point's x and y as
                                    // separate extras under RESULT_FIRST_USER. The start-guide
                                    // branch uses the same keys with SAVE=false, so the caller
                                    // tells the two actions apart by SAVE.
                                    Intent intent = new Intent();
                                    intent.putExtra("SAVE", true);
                                    intent.putExtra("POINT_X", routeLayout.mMapView.getKatechPoint().x);
                                    intent.putExtra("POINT_Y", routeLayout.mMapView.getKatechPoint().y);
                                    setResult(Activity.RESULT_FIRST_USER, intent);
                                }
                                finish();
                            }
                        }, null)
                        .setCancelable(false);
                break;
            }
            case 2:
            {
                if(delegate != null) {
                    delegate.reqKinsightSetNextScreen("길안내");
                }
                if(destRouteInfo)
                {
                    // Fills guidePoint rather than savePoint, so a shared-state caller can tell
                    // the two actions apart by which field is set.
                    KNSdkInstance.getInstance().getKNCommonRefer().guidePoint = routeLayout.mMapView.getKatechPoint();
                }
                else {
                    Intent intent = new Intent();
                    intent.putExtra("SAVE", false);
                    intent.putExtra("POINT_X", routeLayout.mMapView.getKatechPoint().x);
                    intent.putExtra("POINT_Y", routeLayout.mMapView.getKatechPoint().y);
                    setResult(Activity.RESULT_FIRST_USER, intent);
                }
                finish();
                break;
            }
            case 3:
            {
                // Re-centres the map and resets the picking controls, as a double tap does in
                // modes 1 and 2.
                recenterMap();
            }
            default:
                break;
        }
    }

    @Override
    public void receiveGPS(KNGPSData data) {
        // Refreshes only while no pan or pinch is in progress; fixes arrive only in mode 1, the
        // only mode that registers for GPS.
        if(routeLayout != null && routeLayout.mMapView != null && !mapMoving)
        {
            routeLayout.mMapView.refreshMap(data);
        }
    }
}
