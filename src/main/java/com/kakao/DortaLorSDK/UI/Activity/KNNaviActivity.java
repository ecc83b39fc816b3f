/*
 * Runs the full-screen driving activity for both route guidance (drive mode) and safety-driving
 * mode, and switches between the two when guidance ends or is cancelled. onCreate reads a
 * KNNaviProperty from the launching intent, builds the view tree and the blackbox overlay, then
 * starts the route or safety guidance manager with the activity itself as receiver. Guidance
 * updates arrive through the two guideChanged overloads, which cache the latest info and pass it
 * on to the view components, the HUD, the home-screen widget service or a paired wearable. Panel
 * auto-hide, menu auto-close, night-mode switching and the GPS-failure notice all run as delayed
 * messages on one timerHandler, keyed by message codes from 1000 to 10000. The view components
 * call back into the listener methods here, so most user actions end in one of the show, hide or
 * schedule helpers.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNAroundData;
import com.kakao.DortaLorSDK.Data.Data.KNCommonRefer;
import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.Data.Interface.ReRouteListener;
import com.kakao.DortaLorSDK.Data.Interface.RGRPContainerListener;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Data.KNYugo;
import com.kakao.DortaLorSDK.Data.Interface.KNCameraStateChangeListener;
import com.kakao.DortaLorSDK.Data.Interface.KNDGuideReceiver;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviDestInfoViewListener;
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
import com.kakao.DortaLorSDK.Data.Interface.KNSGuideReceiver;
import com.kakao.DortaLorSDK.Data.Interface.KNSectionInfoViewListener;
import com.kakao.DortaLorSDK.Data.Interface.DortaLorSDKDelegate;
import com.kakao.DortaLorSDK.Engine.Blackbox.KNCameraOverlayView;
import com.kakao.DortaLorSDK.Engine.CagetoryPoi.KNCategoryPoiManager;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNDGuidanceManager;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNDGuidanceManagerCompletion;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNMapMatching;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRP;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.GuideFinishInfo;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.GuideInfo;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteInfo;
import com.kakao.DortaLorSDK.Engine.Network.NetworkRequester;
import com.kakao.DortaLorSDK.Engine.Network.RequestCompletion;
import com.kakao.DortaLorSDK.Engine.PhoneState.PhoneStateReceiver;
import com.kakao.DortaLorSDK.Engine.SGuidance.KNSGuidanceManager;
import com.kakao.DortaLorSDK.Engine.SGuidance.KNSafetyContainer;
import com.kakao.DortaLorSDK.Engine.SGuidance.reference.SafetyGuideInfo;
import com.kakao.DortaLorSDK.Engine.SoundManager.KNSoundManager;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Service.KNNaviWidgetService;
import com.kakao.DortaLorSDK.UI.View.KNNaviView;
import com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent;
import com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent_DestInfoView;
import com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent_MapView;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.FileUtils;
import com.kakao.DortaLorSDK.Util.KNBytesWriter;
import com.kakao.DortaLorSDK.Util.KNDialogUtils;
import com.kakao.DortaLorSDK.Util.ServiceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity passes itself as the listener to naviView.initWithNaviMode, the blackbox camera
 * view, the wearable client and both guidance managers, so UI and engine events for the driving
 * screen all end up in methods of this class.
 */
public class KNNaviActivity extends KNBaseActivity
  implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, KNCameraStateChangeListener, KNDGuideReceiver, KNNaviDestInfoViewListener, KNNaviViewComponent_AnotherRouteSettingViewListener, KNNaviViewComponent_AroundInfoListViewListener, KNNaviViewComponent_AroundInfoViewListener, KNNaviViewComponent_AroundMenuViewListener, KNNaviViewComponent_BlackboxViewListener, KNNaviViewComponent_BottomViewListener, KNNaviViewComponent_DrivingResultViewListener, KNNaviViewComponent_HUDViewListener, KNNaviViewComponent_HWInfoViewListener, KNNaviViewComponent_HwModeBgViewListener, KNNaviViewComponent_InfoViewListener, KNNaviViewComponent_MapViewListener, KNNaviViewComponent_MenuViewListener, KNNaviViewComponent_SafetyViewListener, KNNaviViewComponent_SettingMenuViewListener, KNNaviViewComponent_SimulDriveViewListener, KNNaviViewComponent_TrffExplaninViewListener, KNSGuideReceiver, KNSectionInfoViewListener
{
  // Map scale per scale index; row 0 is portrait, row 1 is landscape
  private static float[][] mapScaleTable = { { 0.6F, 0.6F, 1.0F, 1.51F, 2.1F, 3.01F, 3.5F }, { 0.75F, 1.0F, 1.51F, 2.1F, 3.01F, 3.01F, 3.5F } };
  /**
   * Current guidance mode. readNaviProperty sets it once from the intent, and after that it
   * changes only through changeNaviMode; most handlers branch on it to choose drive or safety
   * behaviour.
   */
  KNNaviProperty.KNNaviMode naviMode;
  /**
   * Launch parameters read from the intent. initNaviView uses its start position as the first map
   * centre, and initBlackbox uses its goal name as the recording title.
   */
  private KNNaviProperty naviProperty;
  /**
   * Root view holding every driving component; most code here null-checks each component before
   * use.
   */
  KNNaviView naviView;
  /**
   * Last GuideInfo received from route guidance, cached with guidanceState so restoreDriveView,
   * startWearSync, onPause's widget intent, the HUD switch and captureErrorReport can reuse it
   * without waiting for the next update.
   */
  private GuideInfo rgGuidance;
  private KNDGuidanceManager.KNDGuidanceState guidanceState;
  /**
   * Last safety-mode update and its state, cached the same way so restoreDriveView can replay them
   * in safety mode.
   */
  private SafetyGuideInfo safetyGuidance;
  private KNSGuidanceManager.KNSGuidanceState safetyGuidanceState;
  /**
   * Night-mode flag that checkNightMode computes from the configured minute window and pushes to
   * naviView and the setting menu.
   */
  private boolean nightMode;
  KNCameraOverlayView blackboxView;
  /**
   * Whether the blackbox is recording. initBlackbox seeds it from the overlay component's
   * mRecordingOn; after that onRecordStart, onRecordStop and the two error callbacks keep it.
   */
  private boolean blackboxRecording;
  /**
   * Suppresses the start and stop toasts. updateBlackboxInfo sets it before restarting a recording
   * under a new title so the restart is silent; finishNavi, naviBlackboxRecordingOnOff and the
   * error callbacks clear it so later state changes are announced again.
   */
  private boolean blackboxRecordingStopped;
  /**
   * Single-stream pool holding the capture sound; created in initSoundPool, played by
   * captureErrorReport and released in onDestroy.
   */
  private SoundPool soundPool;
  /**
   * Id that SoundPool.load returned for the capture sound; it stays 0 until initSoundPool has run.
   */
  private int soundId;
  /**
   * True from the start of captureErrorReport until its background save finishes or the capture
   * throws; finishNavi refuses to close while it is set.
   */
  boolean errorCapturing;
  /**
   * Phone-state broadcast receiver registered in onCreate; onDestroy unregisters it only if it was
   * created.
   */
  private PhoneStateReceiver phoneStateReceiver;
  /**
   * Wearable data-layer client. startNavi builds and connects it only in drive mode with
   * useGoogleWear set; otherwise it stays null and every wear step is skipped.
   */
  GoogleApiClient wearApiClient;
  /**
   * Last traffic flag chosen in the safety view; restoreDriveView reapplies it to the map in
   * safety mode before replaying the cached safety update.
   */
  private boolean trafficMode;
  /**
   * onPause sets it in safety mode and onResume clears it. While it is set, the safety
   * guideChanged still caches updates but skips every view update.
   */
  private boolean safetyPaused;
  /**
   * Last GPS validity seen by updateGpsState. It starts true, so the first invalid fix counts as a
   * change and starts the 20 s warning timer.
   */
  private boolean gpsValid;
  public Bundle mMultiRouteInfo;
  /**
   * Used mostly for its class, to build start and stop intents for the widget service;
   * guideChanged also calls updateView on it while the service's static running flag is set.
   */
  public KNNaviWidgetService widgetService;
  private Handler errorReportHandler;
  /**
   * Closes a dialog sent as message.obj with what 1; captureErrorReport uses it to dismiss its
   * confirmation 10 s after showing it.
   */
  Handler uiHandler;
  /**
   * One handler for every screen timer, keyed by message.what: 1000 restores the drive view, 2000
   * closes the menu, 3000 hides the setting menu, 6000 hides the driving result, 7000 hides the
   * info view, 8000 re-checks night mode, 9000 hides the another-route panel and 10000 shows the
   * GPS failure notice. Each sender removes any pending message with its code before sending, so
   * at most one of each is queued.
   */
  private Handler timerHandler;
  
  /**
   * The handlers are created here with no Looper argument, so they bind to the looper of the
   * constructing thread, which for an activity is the main thread; their callbacks therefore run
   * on the UI thread.
   */
  public KNNaviActivity()
  {
    blackboxRecording = false;
    blackboxRecordingStopped = false;
    soundPool = null;
    soundId = 0;
    errorCapturing = false;
    phoneStateReceiver = null;
    wearApiClient = null;
    trafficMode = false;
    safetyPaused = false;
    gpsValid = true;
    mMultiRouteInfo = null;
    widgetService = new KNNaviWidgetService();
    // Posted by scheduleErrorReport with a 1 s delay. It runs the capture, and any failure is
    // logged and clears errorCapturing.
    errorReportHandler = new Handler()
    {
      public void handleMessage(Message message)
      {
        try
        {
          KNNaviActivity.this.captureErrorReport(KNNaviActivity.this.naviView);
        }
        catch (Exception e)
        {
          KNNaviActivity.this.errorCapturing = false;
          DebugUtils.error(e);
        }
      }
    };
    uiHandler = new Handler()
    {
      public void handleMessage(Message message)
      {
        if (message.what == 1)
        {
          AlertDialog dialog = (AlertDialog)message.obj;
          if ((dialog != null) && (dialog.isShowing())) {
            dialog.dismiss();
          }
        }
      }
    };
    timerHandler = new Handler()
    {
      public void handleMessage(Message message)
      {
        switch (message.what)
        {
        case 1000:
          KNNaviActivity.this.restoreDriveView();
          break;
        case 2000:
          KNNaviActivity.this.closeMenu();
          break;
        case 3000:
          KNNaviActivity.this.hideSettingMenu();
          break;
        case 6000:
          KNNaviActivity.this.hideDrivingResult();
          break;
        case 7000:
          KNNaviActivity.this.hideInfoView();
          break;
        case 8000:
          KNNaviActivity.this.checkNightMode();
          break;
        case 9000:
          KNNaviActivity.this.hideAnotherRoute();
          break;
        // The GPS notice appears only if infoView exists. scheduleInfoHide does not auto-hide this
        // type, so it stays until updateGpsState hides it when GPS returns.
        case 10000:
          if ((KNNaviActivity.this.naviView != null) && (KNNaviActivity.this.naviView.infoView != null))
          {
            KNNaviActivity.this.naviView.infoView.infoType(KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_GPSFail);
            KNNaviActivity.this.showInfoView();
          }
          break;
        default:
          break;
        }
      }
    };
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Without a usable property the activity finishes before any view, sound or receiver is
    // created; onDestroy copes because it null-checks each of those.
    if (!readNaviProperty())
    {
      finish();
    }
    else
    {
      // The layout must exist before startNavi looks up naviView, and initSoundPool runs before
      // any capture can be requested; orientation is applied before guidance starts.
      setContentView(R.layout.kn_navi_activity);
      initSoundPool();
      applyScreenOrientation();
      startNavi();
      // The receiver is registered last and only on this successful path, which matches the null
      // check in onDestroy.
      this.phoneStateReceiver = new PhoneStateReceiver();
      registerReceiver(this.phoneStateReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    KNSdkInstance.getInstance().reqKinsight(true);
    // The widget service that onPause started is stopped now that the driving screen is visible
    // again.
    if (this.widgetService != null) {
      stopService(new Intent(this, this.widgetService.getClass()));
    }
    // Safety updates draw again from the next guideChanged call.
    this.safetyPaused = false;
    if (this.naviView != null)
    {
      // Overlays come back unless the map is in full-route or touch mode, where they stay hidden
      // until restoreDriveView runs.
      if ((this.naviView.mapView.getMapMode() != KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_FullRoute) && (this.naviView.mapView.getMapMode() != KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Touch)) {
        this.naviView.setShowUi(true);
      } else {
        this.naviView.setShowUi(false);
      }
    }
    // Screen tag priority: the full-route view first, then an open driving menu, then the current
    // mode.
    if ((this.naviView != null) && (this.naviView.mapView != null) && (this.naviView.mapView.getMapMode() == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_FullRoute))
    {
      KNSdkInstance.getInstance().reqKinsightTagScreen("전체경로");
    }
    else if ((this.naviView != null) && (this.naviView.menuView != null) && (this.naviView.menuView.show))
    {
      KNSdkInstance.getInstance().reqKinsightTagScreen("주행메뉴");
    }
    else if (this.naviMode != null)
    {
      switch (this.naviMode)
      {
      case kNNaviMode_Drive:
        KNSdkInstance.getInstance().reqKinsightTagScreen("길안내");
        break;
      case kNNaviMode_Safety:
        KNSdkInstance.getInstance().reqKinsightTagScreen("안전운전");
        break;
      default:
        break;
      }
    }
    KNDGuidanceManager guidanceManager = KNDGuidanceManager.getInstance();
    // Marks the traffic uploader as foreground; onPause marks it as background again.
    if (guidanceManager.trafficUploader != null) {
      guidanceManager.trafficUploader.setInBackground(false);
    }
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    // Skipped when the activity is finishing, so closing navigation neither starts the widget nor
    // marks safety as paused.
    if (!isFinishing())
    {
      // In drive mode with widgets enabled the widget service is started; guideChanged then routes
      // updates to it while its running flag is set.
      if ((this.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Drive) && (KNSdkInstance.getInstance().getKNConfiguration().useWidget))
      {
        if (this.widgetService == null) {
          this.widgetService = new KNNaviWidgetService();
        }
        Intent intent = new Intent(this, this.widgetService.getClass());
        // The intent carries the turn image index and distance from the cached guidance, when any
        // has arrived.
        if (this.rgGuidance != null)
        {
          intent.putExtra("curRgType", KNRGRP.GetRgImgIdxWithRgType(this.rgGuidance.curRgType));
          intent.putExtra("curRgDist", this.rgGuidance.curRgDist);
        }
        startService(intent);
      }
      else if (this.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety)
      {
        this.safetyPaused = true;
      }
      KNDGuidanceManager guidanceManager = KNDGuidanceManager.getInstance();
      if (guidanceManager.trafficUploader != null) {
        guidanceManager.trafficUploader.setInBackground(true);
      }
    }
    KNSdkInstance.getInstance().reqKinsight(false);
  }
  
  @Override
  protected void onDestroy()
  {
    // Stops the widget service, disconnects the wearable and frees the sound pool before clearing
    // the handlers.
    if (this.widgetService != null) {
      stopService(new Intent(this, this.widgetService.getClass()));
    }
    if ((this.wearApiClient != null) && (this.wearApiClient.isConnected())) {
      this.wearApiClient.disconnect();
    }
    if (this.soundPool != null) {
      this.soundPool.release();
      this.soundPool = null;
    }
    // Drops pending timer, dialog-dismiss and error-capture messages so no delayed callback runs
    // against the destroyed activity.
    this.timerHandler.removeCallbacksAndMessages(null);
    this.uiHandler.removeCallbacksAndMessages(null);
    this.errorReportHandler.removeCallbacksAndMessages(null);
    if (this.phoneStateReceiver != null) {
      unregisterReceiver(this.phoneStateReceiver);
    }
    // Removes the foreground notification started in startNavi or changeNaviMode.
    ServiceUtils.stopForgroundService(this);
    super.onDestroy();
  }
  
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    if (this.naviView != null)
    {
      // The view re-lays out first, then the status bar is recoloured, because updateMapColor
      // depends on isPortrait.
      this.naviView.configurationChanged();
      updateMapColor(this.naviView.isPortrait);
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled;
    // The back key: from the full-route view it returns to driving, and an open HUD closes
    // after the configured orientation is reapplied. Otherwise a two-button dialog ends either
    // guidance only or the whole SDK.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if ((this.naviView != null) && (this.naviView.mapView != null) && (this.naviView.mapView.getMapMode() == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_FullRoute))
      {
        naviHwModeBgViewDoubleTapped();
        handled = true;
      }
      else if (this.naviView.hudView.show)
      {
        applyScreenOrientation();
        this.naviView.hudView.show(false, null);
        handled = true;
      }
      else
      {
        // Both buttons call finishNavi with finishSdk true and differ only in finishSdkOption:
        // false for the first, true for the second. setCancelable lets the back key dismiss the
        // dialog without closing anything.
        KNDialogUtils.showAlertTwoButtonDialog(this, null, "종료하시겠습니까?", "길안내 종료", "카카오내비 종료", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            KNNaviActivity.this.finishNavi(true, false);
          }
        }, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            KNNaviActivity.this.finishNavi(true, true);
          }
        }, 3000).setCancelable(true);
        handled = true;
      }
    }
    else
    {
      // Every other key keeps the default handling.
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }
  
  /**
   * The status bar is fully transparent only in drive mode while the map is in drive map mode and
   * the screen is portrait. Every other case uses black at alpha 127, about half opacity; for
   * example, drive mode with the drive map in landscape gives argb(127, 0, 0, 0).
   */
  private void updateMapColor(boolean isPortrait)
  {
    int transparent = 0;
    if (this.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Drive)
    {
      if ((this.naviView != null) && (this.naviView.mapView != null) && (this.naviView.mapView.getMapMode() == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Drive)) {
        setStatusBar(!isPortrait ? Color.argb(127, 0, 0, 0) : transparent, true);
      } else {
        setStatusBar(Color.argb(127, 0, 0, 0), true);
      }
    }
    else
    {
      setStatusBar(Color.argb(127, 0, 0, 0), true);
    }
  }
  
  /**
   * Returns true only when the intent has a "navi" bundle whose "naviProperty" entry deserialises
   * to a non-null KNNaviProperty; naviMode is taken from that property at the same time.
   */
  private boolean readNaviProperty()
  {
    Intent intent = getIntent();
    boolean result;
    if (intent.getExtras() != null)
    {
      if (intent.getBundleExtra("navi") != null)
      {
        this.naviProperty = ((KNNaviProperty)intent.getBundleExtra("navi").getSerializable("naviProperty"));
        if (this.naviProperty != null)
        {
          this.naviMode = this.naviProperty.mode;
          result = true;
        }
        else
        {
          result = false;
        }
      }
      else
      {
        result = false;
      }
      intent.getExtras().clear();
    }
    else
    {
      result = false;
    }
    return result;
  }
  
  /**
   * Consumes the route container handed over through KNCommonRefer: it reads the container and
   * clears the slot, so only this launch uses it. Drive mode needs a non-null container with a
   * goal, because the goal name goes into the notification.
   */
  private void startNavi()
  {
    KNSdkInstance sdkInstance = KNSdkInstance.getInstance();
    KNCommonRefer commonRefer = sdkInstance.getKNCommonRefer();
    KNRGRPContainer rgrpContainer = commonRefer.getKNRGRPContainer();
    commonRefer.setKNRGRPContainer(null);
    // The view and blackbox are built before guidance starts, so the first guidance callbacks
    // already find naviView in place.
    initNaviView();
    initBlackbox();
    if (this.naviView != null)
    {
      updateMapColor(this.naviView.isPortrait);
      this.naviView.setShowUi(true);
    }
    if (this.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Drive)
    {
      KNDGuidanceManager.getInstance().startGuideWithRGRPContainer(rgrpContainer, this);
      ServiceUtils.startForgroundService(this, getString(R.string.noti_drive_title), String.format(getString(R.string.noti_drive_content), rgrpContainer.goal.name));
      // The wearable client connects asynchronously; onConnected then pushes the cached guidance
      // through startWearSync.
      if (sdkInstance.getKNConfiguration().useGoogleWear)
      {
        this.wearApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        this.wearApiClient.connect();
      }
    }
    else if (this.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety)
    {
      KNSGuidanceManager.getInstance().startGuideWithReceiver(this, KNSGuidanceManager.KNSGuidanceOrigin.KNSGuidanceOrigin_CurrentPos);
      ServiceUtils.startForgroundService(this, getString(R.string.noti_safety_drive_title), getString(R.string.noti_safety_drive_content));
    }
    // GPS from the KNToviManager stays stopped for the whole session; finishNavi calls requestGps
    // on it again.
    KNSdkInstance.getInstance().getKNToviManager().stopGps();
  }
  
  private void initNaviView()
  {
    this.naviView = ((KNNaviView)findViewById(R.id.navi_activity_navi_view));
    this.naviView.initWithNaviMode(this.naviMode, this, this, this, this, this, this, this, this, this, this, this, this, this, this, this, this, this, this, this);
    if (this.naviView.mapView != null) {
      // Centres the map on the start position before the first guidance update arrives.
      this.naviView.mapView.mCenterPoint.set(this.naviProperty.start.pos.x, this.naviProperty.start.pos.y);
    }
    // Applies the current day or night look and queues the next switch.
    checkNightMode();
  }
  
  private void initBlackbox()
  {
    // Does nothing unless blackboxEnable is set in the configuration, and then blackboxView stays
    // null.
    if (KNSdkInstance.getInstance().getKNConfiguration().blackboxEnable)
    {
      this.blackboxView = ((KNCameraOverlayView)findViewById(R.id.navi_activity_blackbox_view));
      this.blackboxView.setCameraStatusListener(this);
      this.blackboxView.setDeviceCameraView();
      if (this.naviView.blackboxView != null) {
        // Whether to record starts from the overlay component's mRecordingOn flag.
        this.blackboxRecording = this.naviView.blackboxView.mRecordingOn;
      }
      // The overlay title is the goal name in drive mode and a fixed safety label in safety mode.
      if (this.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Drive) {
        this.blackboxView.setBlackBoxInfo(this.naviProperty.goal.name, this.blackboxRecording);
      } else if (this.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
        this.blackboxView.setBlackBoxInfo("안전운행", this.blackboxRecording);
      }
      // Recording starts 1 s later on a new main-thread Handler rather than at once.
      if (this.blackboxRecording) {
        new Handler().postDelayed(new Runnable()
        {
          public void run()
          {
            KNNaviActivity.this.blackboxView.startRecording();
          }
        }, 1000L);
      }
      // Brings naviView above the camera view so the driving UI draws over the preview.
      this.naviView.bringToFront();
    }
  }
  
  /**
   * Does nothing when the mode is unchanged. Otherwise it updates the view, then either sets the
   * screen tag and notification (safety) or stops keeping the goal marker (drive); it also resyncs
   * or disconnects the wearable and recolours the status bar.
   */
  void changeNaviMode(KNNaviProperty.KNNaviMode mode)
  {
    if (this.naviMode != mode)
    {
      this.naviMode = mode;
      if (this.naviView != null)
      {
        this.naviView.setNaviMode(mode);
        if (mode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety)
        {
          KNSdkInstance.getInstance().reqKinsightTagScreen("안전운전");
          ServiceUtils.startForgroundService(this, getString(R.string.noti_safety_drive_title), getString(R.string.noti_safety_drive_content));
        }
        else if (mode == KNNaviProperty.KNNaviMode.kNNaviMode_Drive)
        {
          KNSdkInstance.getInstance().reqKinsightTagScreen("길안내");
          if (this.naviView.mapView != null) {
            this.naviView.mapView.keepGoalOnArrival(false);
          }
        }
      }
      // Entering drive mode resends the cached guidance to the wearable. Entering safety mode
      // disconnects it but keeps the client, so a later route guideChanged reconnects it.
      if (this.wearApiClient != null)
      {
        if (mode == KNNaviProperty.KNNaviMode.kNNaviMode_Drive) {
          startWearSync();
        } else if (mode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
          stopWearSync();
        }
      }
      updateMapColor(this.naviView.isPortrait);
    }
  }
  
  /**
   * Requests a route from the last GPS fix to poi and, on success, switches guidance to drive
   * toward it.
   */
  void changeRouteRp(final KNPOI poi)
  {
        // The new route starts at the last GPS fix, named by reverse geocoding that position.
        KNGPSData lastGPSData = KNSdkInstance.getInstance().getKNGPSManager().lastGpsData;
        KNPOI startPOI = new KNPOI();
        startPOI.name = KNSdkInstance.getInstance().getKNReverseGeocoder().reverseGeocode(lastGPSData.pos, null);
        startPOI.pos = lastGPSData.pos;
        final KNRGRPContainer container = new KNRGRPContainer(startPOI, poi, null);
        // That configured car type requests the bike route option; any other type keeps the
        // container's default.
        if (KNSdkInstance.getInstance().getKNConfiguration().carType == KNConfiguration.KNConfigurationCarType.KNConfigurationCarType_7) {
            container.rpOption = KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Bike;
        }
        // Nothing happens here when the request fails. On success the old guidance stops before
        // the new container starts: drive mode stops route guidance without sending its log, while
        // safety mode stops safety guidance and first switches the activity to drive mode.
        container.reqRgrpUsingCurPos(false, false, new RGRPContainerListener() {
    @Override
    public void Completion(KNError error, KNRGRP.KNRGRPJoinResult KNRGRPJoinResult, String description, String detailedDescription) {
        if (error == null) {
            container.prepareForNavi();
            if (KNNaviActivity.this.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Drive) {
                KNDGuidanceManager.getInstance().stopGuideWithCheckSt(KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_DontSendLog);
            } else {
                KNSGuidanceManager.getInstance().stopGuide();
                KNNaviActivity.this.changeNaviMode(KNNaviProperty.KNNaviMode.kNNaviMode_Drive);
            }
            // Updates the blackbox title, the view state, the around-menu selection, the SDK
            // listeners and the notification before guidance restarts with the new container.
            KNNaviActivity.this.updateBlackboxInfo(poi.name);
            KNNaviActivity.this.restoreDriveView();
            if (KNNaviActivity.this.naviView.aroundMenuView != null) {
                KNNaviActivity.this.naviView.aroundMenuView.initCodeSelect();
            }
            KNSdkInstance.getInstance().destionationChangedTo(poi);
            ServiceUtils.startForgroundService(KNNaviActivity.this, KNNaviActivity.this.getString(R.string.noti_drive_title), String.format(KNNaviActivity.this.getString(R.string.noti_drive_content), new Object[]{poi != null ? poi.name : ""}));
            KNDGuidanceManager.getInstance().startGuideWithRGRPContainer(container, KNNaviActivity.this);
        }
    }
        });
  }

  /** Makes poi the only via point and reroutes without a spoken prompt. */
  void addWayPointRp(KNPOI poi)
  {
        KNDGuidanceManager rgManager = KNDGuidanceManager.getInstance();
        // Clearing first keeps exactly one via point, so poi replaces any earlier ones.
        rgManager.rgrpContainer.removeAllViaPois();
        rgManager.rgrpContainer.insertViaPoiAtFirst(poi);
        // Only a failure is handled here, with the standard error dialog.
        rgManager.reRouteNoMentWithCompletion(true, new ReRouteListener() {
    @Override
    public void Completion(KNError error) {
        if (error != null) {
            KNNaviActivity.this.showError(error);
        }
    }
        });
  }

  /** The view components switch without an animation, so a listener hears only the end. */
  private static KNNaviViewComponentShowCompletion onEnd(final Animation.AnimationListener listener)
  {
    // The Animation argument is null, so listeners passed through here must not use it; the
    // listeners in this class ignore it.
    return () -> listener.onAnimationEnd(null);
  }

  /**
   * Ends the session unless an error capture is still in progress. finishSdk decides whether
   * dortaLorFinish is called after finish(), and finishSdkOption is passed on to it.
   */
  void finishNavi(boolean finishSdk, boolean finishSdkOption)
  {
    if (this.errorCapturing)
    {
      // naviMenuViewNeedsToGoHome disables the menu before calling here, so it is re-enabled while
      // the refusal toast asks the user to wait.
      if ((this.naviView != null) && (this.naviView.menuView != null)) {
        this.naviView.menuView.setEnabledMenu(true);
      }
      Toast.makeText(getApplicationContext(), "오류제보 중입니다. 오류제보가 끝난 뒤 이용해 주시기 바랍니다.", Toast.LENGTH_LONG).show();
    }
    else
    {
      // Cleared before the recording stops, so onRecordStop is free to show its toast.
      this.blackboxRecordingStopped = false;
      if (this.blackboxView != null) {
        this.blackboxView.stopRecording(true);
      }
      KNSoundManager soundManager = KNSdkInstance.getInstance().getKNSoundManager();
      if (soundManager.isSoundPlaying()) {
        soundManager.stop();
      }
      // Drive mode stops route guidance with the cancel-guide check-in state, disconnects the
      // wearable and logs the end-of-guidance event; safety mode only stops safety guidance.
      if (this.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Drive)
      {
        KNDGuidanceManager.getInstance().stopGuideWithCheckSt(KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_CancelGuide);
        if (this.wearApiClient != null) {
          stopWearSync();
        }
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("주행화면메뉴", "길안내종료");
        KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", eventMap);
      }
      else if (this.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety)
      {
        KNSGuidanceManager.getInstance().stopGuide();
      }
      // Restores the GPS that startNavi stopped.
      KNSdkInstance.getInstance().getKNToviManager().requestGps();
      if (this.naviView.rgView != null) {
        this.naviView.rgView.removeRgHandler();
      }
      // Clears the SDK's started flag before the activity goes away.
      KNSdkInstance.getInstance().getKNCommonRefer().IsStartActivity = false;
      finish();
      if (finishSdk) {
        KNSdkInstance.getInstance().dortaLorFinish(finishSdkOption);
      }
    }
  }
  
  /**
   * API levels above 21 use SoundPool.Builder with legacy stream type 3 (STREAM_MUSIC) and usage 1
   * (USAGE_MEDIA); older ones use the deprecated constructor on the music stream. Both allow one
   * stream at a time.
   */
  private void initSoundPool()
  {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
    {
      AudioAttributes audioAttributes = new AudioAttributes.Builder().setLegacyStreamType(3).setUsage(1).build();
      this.soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(audioAttributes).build();
    }
    else
    {
      this.soundPool = new SoundPool(1, 3, 0);
    }
    this.soundId = this.soundPool.load(getApplicationContext(), R.raw.snd_3000, 1);
  }
  
  /**
   * Maps the configured orientation onto ActivityInfo constants: 7 is
   * SCREEN_ORIENTATION_SENSOR_PORTRAIT, 6 is SCREEN_ORIENTATION_SENSOR_LANDSCAPE, and -1,
   * SCREEN_ORIENTATION_UNSPECIFIED, covers any other setting. The HUD lock overrides this, so
   * closing or unlocking the HUD calls here again.
   */
  private void applyScreenOrientation()
  {
    KNConfiguration configuration = KNSdkInstance.getInstance().getKNConfiguration();
    if (configuration.screenOrientation == KNConfiguration.KNConfigurationScreenOrientation.KNConfigurationScreenOrientation_Portrait) {
      setRequestedOrientation(7);
    } else if (configuration.screenOrientation == KNConfiguration.KNConfigurationScreenOrientation.KNConfigurationScreenOrientation_LandScape) {
      setRequestedOrientation(6);
    } else {
      setRequestedOrientation(-1);
    }
  }
  
  /**
   * Runs on the main thread from errorReportHandler, including the 1 s sleep after the sound. It
   * draws the view into a bitmap of its measured size, writes the metadata synchronously, and
   * encodes the PNG in an AsyncTask whose onPostExecute clears errorCapturing. If an exception is
   * thrown before the task starts, errorReportHandler clears the flag.
   */
  void captureErrorReport(final KNNaviView view)
    throws IOException, InterruptedException
  {
    this.errorCapturing = true;
    this.soundPool.play(this.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
    Thread.sleep(1000L);
    view.setDrawingCacheEnabled(true);
    view.buildDrawingCache(true);
    Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    String captureDir = KNGlobalDef.KNGetSDKDefaultDirPath() + "ErrorCapture/";
    FileUtils.mkDirAtPath(captureDir);
    // An empty .nomedia file in the image folder keeps the Android media scanner from indexing the
    // captures; failure to create it is only logged.
    File noMediaFile = new File(captureDir + ".nomedia");
    if (!noMediaFile.exists()) {
      try
      {
        noMediaFile.createNewFile();
      }
      catch (IOException e)
      {
        DebugUtils.error(e);
      }
    }
    String infoDir = KNGlobalDef.KNGetSDKDefaultDirPath() + "ErrorCaptureInfo/";
    FileUtils.mkDirAtPath(infoDir);
    Date date = new Date(System.currentTimeMillis());
    // File names are a yyyyMMddHHmmss timestamp plus the last GPS x and y, separated by spaces.
    // For position (100, 200) the names are "<timestamp> 100 200.png" in ErrorCapture and
    // "<timestamp> 100 200.info2" in ErrorCaptureInfo.
    String timeText = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    Point pos = KNSdkInstance.getInstance().getKNGPSManager().lastGpsData.pos;
    String baseName = timeText + " " + pos.x + " " + pos.y;
    final String imagePath = captureDir + baseName + ".png";
    String infoPath = infoDir + baseName + ".info2";
    KNDGuidanceManager guidanceManager = KNDGuidanceManager.getInstance();
    KNBytesWriter writer = new KNBytesWriter();
    // Info layout written by KNBytesWriter: the start name, goal name and reverse-geocoded current
    // address as length-prefixed strings, then the primary route version as an int (-1 without a
    // primary route), then the map version string ("cloud" when the configuration has none). Names
    // come from the cached guidance, or from the container's route info before any guidance
    // update.
    writer.writeStringWithIntLen(this.rgGuidance != null ? this.rgGuidance.startName : guidanceManager.rgrpContainer.routeInfo.start.name);
    writer.writeStringWithIntLen(this.rgGuidance != null ? this.rgGuidance.goalName : guidanceManager.rgrpContainer.routeInfo.goal.name);
    writer.writeStringWithIntLen(KNSdkInstance.getInstance().getKNReverseGeocoder().reverseGeocode(pos, null));
    int rgrpVersion = guidanceManager.rgrpContainer.rgrpPrimary != null ? guidanceManager.rgrpContainer.rgrpPrimary.version : -1;
    String mapVersion = KNSdkInstance.getInstance().getKNConfiguration().mapVer != null ? KNSdkInstance.getInstance().getKNConfiguration().mapVer : "cloud";
    writer.writeInt(rgrpVersion);
    writer.writeStringWithIntLen(mapVersion);
    // The stream is closed in finally even if the write fails; a failure propagates to
    // errorReportHandler.
    FileOutputStream stream = new FileOutputStream(new File(infoPath));
    try
    {
      stream.write(writer.getBytes());
    }
    finally
    {
      stream.close();
    }
    // Compression runs off the main thread. A write failure is only logged, and the confirmation
    // still shows the time at which the task finished.
    new AsyncTask<Bitmap, Void, String>()
    {
      protected String doInBackground(Bitmap... bitmaps)
      {
        try (FileOutputStream out = new FileOutputStream(imagePath))
        {
          bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (Exception e)
        {
          DebugUtils.error(e);
        }
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
      }
      
      // Back on the main thread it frees the drawing cache, clears errorCapturing, shows a
      // non-cancelable confirmation and asks uiHandler to dismiss it after 10 s if it is still
      // showing.
      protected void onPostExecute(String reportTime)
      {
        view.setDrawingCacheEnabled(false);
        KNNaviActivity.this.errorCapturing = false;
        AlertDialog dialog = new AlertDialog.Builder(KNNaviActivity.this).setTitle("오류제보").setMessage("현재 내 위치에 대한 정보가 제보되었습니다.\n" + reportTime).setPositiveButton("확인", null).setCancelable(false).create();
        dialog.show();
        Message message = new Message();
        message.what = 1;
        message.obj = dialog;
        KNNaviActivity.this.uiHandler.sendMessageDelayed(message, 10000L);
      }
    }.execute(new Bitmap[] { bitmap });
  }
  
  /**
   * Sends the cached guidance from a background thread, only when both the info and its state are
   * present.
   */
  private void startWearSync()
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        if ((KNNaviActivity.this.rgGuidance != null) && (KNNaviActivity.this.guidanceState != null)) {
          KNNaviActivity.this.sendGuideInfoToWear(KNNaviActivity.this.rgGuidance, KNNaviActivity.this.guidanceState);
        }
      }
    }).start();
  }
  
  /**
   * Disconnects on a background thread; the client object stays set.
   */
  private void stopWearSync()
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        if (KNNaviActivity.this.wearApiClient != null) {
          KNNaviActivity.this.wearApiClient.disconnect();
        }
      }
    }).start();
  }
  
  /**
   * Writes the guidance under the data-layer path "/data" as a nested GUIDE_INFO map plus the
   * integer GUIDE_STATE value; the put result is not inspected.
   */
  private void sendGuideInfoToWear(GuideInfo guideInfo, KNDGuidanceManager.KNDGuidanceState state)
  {
    DataMap guideData = buildWearGuideData(guideInfo);
    PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/data");
    dataMapRequest.getDataMap().putDataMap("GUIDE_INFO", guideData);
    dataMapRequest.getDataMap().putInt("GUIDE_STATE", state.getValue());
    PutDataRequest request = dataMapRequest.asPutDataRequest();
    Wearable.DataApi.putDataItem(this.wearApiClient, request).setResultCallback(new ResultCallback<DataApi.DataItemResult>()
    {
      public void onResult(DataApi.DataItemResult result) {}
    });
  }
  
  /**
   * Direction text: if firstRgName is set the result is "first 방면", or "first, second 방면" when
   * secondRgName is set too; otherwise the plain rgName is sent. For example, first "A" and second
   * "B" give "A, B 방면", while an empty first name falls back to rgName even if a second name
   * exists.
   */
  private DataMap buildWearGuideData(GuideInfo guideInfo)
  {
    DataMap dataMap = new DataMap();
    dataMap.putInt("curRgType", guideInfo.curRgType);
    dataMap.putInt("curRgImgIdx", guideInfo.curRgType);
    dataMap.putInt("curRgDist", guideInfo.curRgDist);
    String directionName = null;
    if (!TextUtils.isEmpty(guideInfo.firstRgName))
    {
      directionName = String.format("%s 방면", guideInfo.firstRgName);
      if (!TextUtils.isEmpty(guideInfo.secondRgName)) {
        directionName = String.format("%s, %s 방면", guideInfo.firstRgName, guideInfo.secondRgName);
      }
    }
    dataMap.putString("rgName", TextUtils.isEmpty(directionName) ? guideInfo.rgName : directionName);
    return dataMap;
  }
  
  /**
   * Returns to the normal driving layout. It cancels any pending restore, shows the overlays, puts
   * the map back in drive map mode, and replays the cached guidance through guideChanged so the
   * components show current data at once; panels that were open are re-laid out in their visible
   * state.
   */
  final void restoreDriveView()
  {
    if (this.timerHandler.hasMessages(1000)) {
      this.timerHandler.removeMessages(1000);
    }
    if (this.naviView != null)
    {
      this.naviView.setShowUi(true);
      if (this.naviView.mapView != null)
      {
        this.naviView.mapView.setMapViewMode(KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Drive);
        updateMapColor(this.naviView.isPortrait);
      }
      // The replay uses whichever cache matches the current mode; in safety mode the stored
      // traffic flag is reapplied to the map first.
      if (this.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Drive)
      {
        if ((this.rgGuidance != null) && (this.guidanceState != null)) {
          guideChanged(this.rgGuidance, this.guidanceState);
        }
      }
      else if ((this.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) && (this.safetyGuidance != null) && (this.safetyGuidanceState != null))
      {
        if (this.naviView.mapView != null) {
          this.naviView.mapView.setTrafficMode(this.trafficMode);
        }
        guideChanged(this.safetyGuidance, this.safetyGuidanceState);
      }
      if ((this.naviView.aroundInfoView != null) && (this.naviView.aroundInfoView.show)) {
        this.naviView.aroundInfoView.reLoadLayout(true);
      }
      if ((this.naviView.yugoView != null) && (this.naviView.yugoView.show)) {
        this.naviView.yugoView.reLoadLayout(true);
      }
      // An open around-info list is emptied rather than re-laid out.
      if ((this.naviView.aroundInfoListView != null) && (this.naviView.aroundInfoListView.show)) {
        this.naviView.aroundInfoListView.setAroundInfoItems(null, null);
      }
      if ((this.naviView.directionView != null) && (this.naviView.directionView.show)) {
        this.naviView.directionView.show(true, null);
      }
    }
  }
  
  /**
   * Counterpart of restoreDriveView for entering full-route or touch mode: cancels a pending
   * restore, hides the overlays and collapses open panels. The caller changes the map mode itself.
   */
  private void hideUiElements()
  {
    if (this.timerHandler.hasMessages(1000)) {
      this.timerHandler.removeMessages(1000);
    }
    if (this.naviView != null)
    {
      this.naviView.setShowUi(false);
      if ((this.naviView.aroundInfoView != null) && (this.naviView.aroundInfoView.show)) {
        this.naviView.aroundInfoView.reLoadLayout(false);
      }
      if ((this.naviView.yugoView != null) && (this.naviView.yugoView.show)) {
        this.naviView.yugoView.reLoadLayout(false);
      }
      if ((this.naviView.directionView != null) && (this.naviView.directionView.show)) {
        this.naviView.directionView.show(false, null);
      }
    }
  }
  
  /**
   * Queues message 1000, which calls restoreDriveView after 5 s. Each call restarts the countdown,
   * so touch and panel views return to driving 5 s after the last interaction.
   */
  private void scheduleUiHide()
  {
    if (this.timerHandler.hasMessages(1000)) {
      this.timerHandler.removeMessages(1000);
    }
    this.timerHandler.sendEmptyMessageDelayed(1000, 5000L);
  }
  
  private void showMenu()
  {
    if (this.naviView != null)
    {
      // Acts only when the menu is GONE. It closes the around-info panels first, then starts
      // the 5 s auto-close once the open animation ends.
      if ((this.naviView.menuView != null) && (this.naviView.menuView.getVisibility() == View.GONE))
      {
        this.naviView.menuView.setEnabledMenu(true);
        if ((this.naviView.aroundInfoView != null) && (this.naviView.aroundInfoView.show)) {
          naviAroundInfoViewNeedsToClose();
        }
        if ((this.naviView.aroundInfoListView != null) && (this.naviView.aroundInfoListView.show)) {
          naviAroundInfoListViewNeedsToClose();
        }
        if (this.naviView.aroundMenuView != null) {
          this.naviView.aroundMenuView.closeLayout();
        }
        if (this.naviView.bottomView != null) {
          this.naviView.bottomView.menuSelected();
        }
        KNSdkInstance.getInstance().reqKinsightTagScreen("주행메뉴");
        this.naviView.menuView.show(true, onEnd(new Animation.AnimationListener()
        {
          public void onAnimationEnd(Animation animation)
          {
            KNNaviActivity.this.scheduleMenuClose();
          }
          
          public void onAnimationRepeat(Animation animation) {}
          
          public void onAnimationStart(Animation animation) {}
        }));
      }
      // The yugo panel is closed whether or not the menu opened.
      if ((this.naviView != null) && (this.naviView.yugoView != null)) {
        this.naviView.yugoView.close();
      }
    }
  }
  
  final void closeMenu()
  {
    // Cancels the auto-close first, so a manual close leaves no stale message behind.
    if (this.timerHandler.hasMessages(2000)) {
      this.timerHandler.removeMessages(2000);
    }
    // Only a VISIBLE menu is closed. The menu is disabled before its close animation runs.
    if ((this.naviView != null) && (this.naviView.menuView != null) && (this.naviView.menuView.getVisibility() == View.VISIBLE))
    {
      this.naviView.menuView.setEnabledMenu(false);
      if (this.naviView.bottomView != null) {
        this.naviView.bottomView.menuSelected();
      }
      this.naviView.menuView.show(false, onEnd(new Animation.AnimationListener()
      {
        public void onAnimationEnd(Animation animation) {}
        
        public void onAnimationRepeat(Animation animation) {}
        
        public void onAnimationStart(Animation animation) {}
      }));
    }
    // The screen tag goes back to guidance unless the activity is finishing.
    if (!isFinishing()) {
      KNSdkInstance.getInstance().reqKinsightTagScreen("길안내");
    }
  }
  
  /**
   * Restarts the 5 s menu auto-close (message 2000); showMenu calls it when the open animation
   * ends.
   */
  final void scheduleMenuClose()
  {
    if (this.timerHandler.hasMessages(2000)) {
      this.timerHandler.removeMessages(2000);
    }
    this.timerHandler.sendEmptyMessageDelayed(2000, 5000L);
  }
  
  /**
   * Once the setting menu opens, message 3000 hides it after 5 s; each setting interaction calls
   * scheduleSettingMenuHide to restart that countdown.
   */
  private void showSettingMenu()
  {
    if ((this.naviView != null) && (this.naviView.settingMenuView != null)) {
      this.naviView.settingMenuView.show(true, onEnd(new Animation.AnimationListener()
      {
        public void onAnimationEnd(Animation animation)
        {
          KNNaviActivity.this.scheduleSettingMenuHide();
        }
        
        public void onAnimationRepeat(Animation animation) {}
        
        public void onAnimationStart(Animation animation) {}
      }));
    }
  }
  
  /**
   * Cancels the timer and hides the setting menu.
   */
  final void hideSettingMenu()
  {
    if (this.timerHandler.hasMessages(3000)) {
      this.timerHandler.removeMessages(3000);
    }
    if ((this.naviView != null) && (this.naviView.settingMenuView != null)) {
      this.naviView.settingMenuView.show(false, null);
    }
  }
  
  final void scheduleSettingMenuHide()
  {
    if (this.timerHandler.hasMessages(3000)) {
      this.timerHandler.removeMessages(3000);
    }
    this.timerHandler.sendEmptyMessageDelayed(3000, 5000L);
  }
  
  /**
   * Same pattern for the another-route panel with message 9000: it is shown, then hidden 5 s after
   * opening unless selectingAnotherRoute cancels the timer.
   */
  private void showAnotherRoute()
  {
    if ((this.naviView != null) && (this.naviView.anotherRouteView != null)) {
      this.naviView.anotherRouteView.show(true, onEnd(new Animation.AnimationListener()
      {
        public void onAnimationEnd(Animation animation)
        {
          KNNaviActivity.this.scheduleAnotherRouteHide();
        }
        
        public void onAnimationRepeat(Animation animation) {}
        
        public void onAnimationStart(Animation animation) {}
      }));
    }
  }
  
  final void hideAnotherRoute()
  {
    if (this.timerHandler.hasMessages(9000)) {
      this.timerHandler.removeMessages(9000);
    }
    if ((this.naviView != null) && (this.naviView.anotherRouteView != null)) {
      this.naviView.anotherRouteView.show(false, null);
    }
  }
  
  final void scheduleAnotherRouteHide()
  {
    if (this.timerHandler.hasMessages(9000)) {
      this.timerHandler.removeMessages(9000);
    }
    this.timerHandler.sendEmptyMessageDelayed(9000, 5000L);
  }
  
  /**
   * Capture starts 1 s after the menu choice, and captureErrorReport waits another second after
   * its sound, so the screenshot is taken about 2 s after the request.
   */
  private void scheduleErrorReport()
  {
    this.errorReportHandler.sendEmptyMessageDelayed(0, 1000L);
  }
  
  /**
   * Shows the info banner only over the drive or safety map, and only while the around-info panel
   * exists and is closed; in any other case the banner is hidden instead. Once it has appeared,
   * scheduleInfoHide starts its countdown.
   */
  final void showInfoView()
  {
    if ((this.naviView != null) && (this.naviView.mapView != null))
    {
      if (((this.naviView.mapView.getMapMode() != KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Drive) && (this.naviView.mapView.getMapMode() != KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Safety)) || (this.naviView.aroundInfoView == null) || (this.naviView.aroundInfoView.show)) {
        hideInfoView();
      } else if (this.naviView.infoView != null) {
        this.naviView.infoView.show(true, onEnd(new Animation.AnimationListener()
        {
          public void onAnimationEnd(Animation animation)
          {
            KNNaviActivity.this.scheduleInfoHide();
          }
          
          public void onAnimationRepeat(Animation animation) {}
          
          public void onAnimationStart(Animation animation) {}
        }));
      }
    }
  }
  
  /**
   * The type is reset to None before hiding, so later GPSFail checks in updateGpsState and
   * scheduleInfoHide see no stale type.
   */
  final void hideInfoView()
  {
    if (this.timerHandler.hasMessages(7000)) {
      this.timerHandler.removeMessages(7000);
    }
    if ((this.naviView != null) && (this.naviView.infoView != null))
    {
      this.naviView.infoView.infoType(KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_None);
      this.naviView.infoView.show(false, null);
    }
  }
  
  /**
   * Info banners hide after 3 s (message 7000), except the GPS failure notice, which stays until
   * updateGpsState hides it on recovery.
   */
  final void scheduleInfoHide()
  {
    if (this.timerHandler.hasMessages(7000)) {
      this.timerHandler.removeMessages(7000);
    }
    if (this.naviView.infoView.getInfoType() != KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_GPSFail) {
      this.timerHandler.sendEmptyMessageDelayed(7000, 3000L);
    }
  }
  
  /**
   * Shows the arrival summary and starts its 20 s hide timer; the widget service is stopped as
   * well.
   */
  private void showDrivingResult()
  {
    if ((this.naviView != null) && (this.naviView.drivingResultView != null)) {
      this.naviView.drivingResultView.show(true, onEnd(new Animation.AnimationListener()
      {
        public void onAnimationEnd(Animation animation)
        {
          KNNaviActivity.this.scheduleDrivingResultHide();
        }
        
        public void onAnimationRepeat(Animation animation) {}
        
        public void onAnimationStart(Animation animation) {}
      }));
    }
    if (this.widgetService != null) {
      stopService(new Intent(this, this.widgetService.getClass()));
    }
  }
  
  final void hideDrivingResult()
  {
    if (this.timerHandler.hasMessages(6000)) {
      this.timerHandler.removeMessages(6000);
    }
    if ((this.naviView != null) && (this.naviView.drivingResultView != null))
    {
      // The summary bundle set by guideFinished is cleared before hiding.
      this.naviView.drivingResultView.destination(null);
      this.naviView.drivingResultView.show(false, null);
    }
  }
  
  /**
   * A 20 s auto-hide, longer than the 5 s used for menus.
   */
  final void scheduleDrivingResultHide()
  {
    if (this.timerHandler.hasMessages(6000)) {
      this.timerHandler.removeMessages(6000);
    }
    this.timerHandler.sendEmptyMessageDelayed(6000, 20000L);
  }
  
  /**
   * Known codes, matched case-insensitively, get fixed messages; any other code appears in the
   * title with the error's own message. Each dialog is non-cancelable with one confirm button, and
   * a null error shows nothing.
   */
  void showError(KNError error)
  {
    if (error != null)
    {
      if (error.errorCode.equalsIgnoreCase("C002")) {
        KNDialogUtils.showAlertDialog(this, "오류", "네트워크 연결이 원활하지 않습니다. 잠시 후 다시 시도하세요.", "확인", null, 0).setCancelable(false);
      } else if (error.errorCode.equalsIgnoreCase("R124")) {
        KNDialogUtils.showAlertDialog(this, "오류", "출발지 근처에 적합한 도로 데이터가 없습니다.", "확인", null, 0).setCancelable(false);
      } else if (error.errorCode.equalsIgnoreCase("R125")) {
        KNDialogUtils.showAlertDialog(this, "오류", "목적지 근처에 적합한 도로 데이터가 없습니다.", "확인", null, 0).setCancelable(false);
      } else if (error.errorCode.equalsIgnoreCase("R240")) {
        KNDialogUtils.showAlertDialog(this, "오류", "출발지와 목적지가 근접해 있습니다.", "확인", null, 0).setCancelable(false);
      } else {
        KNDialogUtils.showAlertDialog(this, "오류[" + error.errorCode + "]", error.errorMsg, "확인", null, 0).setCancelable(false);
      }
    }
  }
  
  /**
   * Acts only while recording. The flag set here keeps the stop and restart silent, and the
   * recording restarts under the new title, such as a goal name or the safety label.
   */
  void updateBlackboxInfo(String title)
  {
    if (this.blackboxRecording)
    {
      this.blackboxRecordingStopped = true;
      if (this.blackboxView != null)
      {
        this.blackboxView.stopRecording(false);
        this.blackboxView.setBlackBoxInfo(title, this.blackboxRecording);
        this.blackboxView.startRecording();
      }
    }
  }
  
  /**
   * Requests a reroute. On completion a success or failure sound plays only when sound is on and
   * nothing else is playing, and a null routeInfo counts as failure.
   */
  public void reRoute()
  {
    KNDGuidanceManager.getInstance().reRouteWithCompletion(new KNDGuidanceManagerCompletion()
    {
      public void completionWithResult(KNRouteInfo routeInfo)
      {
        KNSoundManager soundManager = KNSdkInstance.getInstance().getKNSoundManager();
        if ((soundManager.isSoundOn()) && (!soundManager.isSoundPlaying()))
        {
          if (routeInfo != null) {
            soundManager.setSoundPlay(KNNaviActivity.this.getApplicationContext(), "sound/snd_re_route_success.m4a");
          } else {
            soundManager.setSoundPlay(KNNaviActivity.this.getApplicationContext(), "sound/snd_re_route_fail.m4a");
          }
        }
      }
    });
  }
  
  /**
   * Start and end times are minutes of the day, compared with nowMinutes, which is built from
   * Calendar fields 11 (HOUR_OF_DAY) and 12 (MINUTE). When start is below end the window lies
   * within one day; otherwise it wraps past midnight. Example: with start 1140 and end 420, at
   * 23:00 nowMinutes is 1380, so it is night, and the next check is (420 + 1440 - 1380) % 1440 =
   * 480 minutes, that is 28800 s, away.
   */
  public void checkNightMode()
  {
    if (this.timerHandler.hasMessages(8000)) {
      this.timerHandler.removeMessages(8000);
    }
    KNConfiguration configuration = KNSdkInstance.getInstance().getKNConfiguration();
    // With night mode off in the configuration nothing is scheduled and the flag keeps its
    // previous value.
    if (configuration.useNightMode)
    {
      int nightModeStartTime = configuration.nightModeStartTime;
      int nightModeEndTime = configuration.nightModeEndTime;
      Calendar calendar = Calendar.getInstance(Locale.KOREA);
      int nowMinutes = calendar.get(11) * 60 + calendar.get(12);
      if (nightModeStartTime < nightModeEndTime) {
        this.nightMode = (nowMinutes >= nightModeStartTime) && (nowMinutes < nightModeEndTime);
      } else {
        this.nightMode = (nowMinutes >= nightModeStartTime) || (nowMinutes < nightModeEndTime);
      }
      // Seconds until the next switch between day and night mode
      int delaySec;
      if (this.nightMode) {
        delaySec = (nightModeEndTime + 1440 - nowMinutes) % 1440 * 60;
      } else {
        delaySec = (nightModeStartTime + 1440 - nowMinutes) % 1440 * 60;
      }
      // A zero delay is raised to 60 s so the re-check never fires immediately.
      if (delaySec <= 0) {
        delaySec = 60;
      }
      this.timerHandler.sendEmptyMessageDelayed(8000, delaySec * 1000);
      if (this.naviView != null)
      {
        if (this.naviView != null) {
          this.naviView.setNightMode(this.nightMode);
        }
        if (this.naviView.settingMenuView != null) {
          this.naviView.settingMenuView.setNightMode(this.nightMode);
        }
      }
    }
  }
  
  /**
   * Caches the update and forwards it to the Tovi manager and the wearable, then takes exactly one
   * branch: arrival switches to safety mode, a running widget gets just the turn image and
   * distance, and otherwise naviView is updated unless the map shows the full route.
   */
  @Override
  public void guideChanged(GuideInfo guideInfo, KNDGuidanceManager.KNDGuidanceState state)
  {
    // The cache is replaced only when a different GuideInfo object arrives; a repeat of the same
    // object keeps the stored state.
    if (this.rgGuidance != guideInfo)
    {
      this.rgGuidance = guideInfo;
      this.guidanceState = state;
    }
    KNSdkInstance.getInstance().getKNToviManager().setNaviChangedData(guideInfo, state);
    // A disconnected wear client is reconnected here before each send.
    if ((KNSdkInstance.getInstance().getKNConfiguration().useGoogleWear) && (this.wearApiClient != null))
    {
      if (!this.wearApiClient.isConnected()) {
        this.wearApiClient.connect();
      }
      sendGuideInfoToWear(guideInfo, state);
    }
    // On arrival, route guidance stops with the arrived check-in state and safety guidance starts
    // with the DG_End origin; the blackbox title changes to the safety label.
    if (state == KNDGuidanceManager.KNDGuidanceState.KNDGuidanceState_EndGuide)
    {
      KNDGuidanceManager.getInstance().stopGuideWithCheckSt(KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_Arrived);
      changeNaviMode(KNNaviProperty.KNNaviMode.kNNaviMode_Safety);
      KNSGuidanceManager.getInstance().startGuideWithReceiver(this, KNSGuidanceManager.KNSGuidanceOrigin.KNSGuidanceOrigin_DG_End);
      updateBlackboxInfo("안전운행");
    }
    else if ((this.widgetService != null) && (KNNaviWidgetService.mIsWidgetServiceRunning))
    {
      this.widgetService.updateView(KNRGRP.GetRgImgIdxWithRgType(guideInfo.curRgType), guideInfo.curRgDist);
    }
    else if ((this.naviView != null) && ((this.naviView.mapView == null) || (this.naviView.mapView.getMapMode() != KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_FullRoute)))
    {
      if (this.naviView.showUi)
      {
        // While the HUD is open it receives the turn, remaining time, speed and safety data, and
        // no other component is updated.
        if ((this.naviView.hudView != null) && (this.naviView.hudView.show))
        {
          this.naviView.hudView.setCurRgImgIdx(KNRGRP.GetRgImgIdxWithRgType(guideInfo.curRgType), guideInfo.curRgDist, KNRGRP.GetRgImgIdxWithRgType(guideInfo.nextRgType), guideInfo.nextRgDist, guideInfo.rgName, guideInfo.firstRgName, guideInfo.secondRgName);
          this.naviView.hudView.setRemainTime(guideInfo.remainTime_primary, guideInfo.remainDist_primary, false);
          this.naviView.hudView.setSpeed(guideInfo.matchedGpsData.speed);
          this.naviView.hudView.setSafetyRg(guideInfo.safetyRg, guideInfo.distFromS, guideInfo.guganDist, guideInfo.guganTime);
        }
        else
        {
          if ((this.naviView.hwInfoView != null) && ((!this.naviView.hwInfoView.show) || (!this.naviView.hwInfoView.isHWMode)) && (this.naviView.mapView != null)) {
            // The map follows the matched position except while the highway panel is shown in
            // highway mode. The scale comes from mapScaleTable by orientation row and the guide's
            // scale index, so index 3 gives 1.51 in portrait and 2.1 in landscape.
            this.naviView.mapView.setMapWithPos(guideInfo.matchedGpsData.pos, guideInfo.matchedGpsData.valid, mapScaleTable[this.naviView.isPortrait ? 0 : 1][guideInfo.mapScaleIdx.getValue()], guideInfo.matchedGpsData.angle, guideInfo.routeIdx, false, guideInfo.yugoinfo);
          }
          if (this.naviView.rgView != null) {
            this.naviView.rgView.setCurRgImgIdx(KNRGRP.GetRgImgIdxWithRgType(guideInfo.curRgType), guideInfo.curRgDist, KNRGRP.GetRgImgIdxWithRgType(guideInfo.nextRgType), guideInfo.nextRgDist, guideInfo.rgName, guideInfo.firstRgName, guideInfo.secondRgName);
          }
          if (this.naviView.bottomView != null) {
            this.naviView.bottomView.setRemainTime(guideInfo.remainTime_primary, guideInfo.remainDist_primary, guideInfo.startName, guideInfo.goalName, guideInfo.roadName);
          }
          if (this.naviView.speedView != null) {
            this.naviView.speedView.setSpeed(guideInfo.matchedGpsData.speed);
          }
          if (this.naviView.hwInfoView != null)
          {
            // Highway mode is left near a guidance point or near certain safety points
            boolean nearGuidePoint = guideInfo.curRgDist <= 2099;
            // The safety check runs only when the next guidance point is farther than 2099. A
            // safety point with one of the nine listed codes within 1099 of the current distFromS
            // also counts as near. Example: curRgDist 2500, code 1084 at distfroms 5000 and
            // distFromS 4000 give a distance of 1000, so nearGuidePoint becomes true.
            if (!nearGuidePoint)
            {
              Bundle safetyRg = guideInfo.safetyRg;
              if (safetyRg != null)
              {
                int code = safetyRg.getInt("code");
                int distToSafety = safetyRg.getInt("distfroms") - guideInfo.distFromS;
                if (((code == 1082) || (code == 1084) || (code == 1085) || (code == 1088) || (code == 1089) || (code == 1090) || (code == 1094) || (code == 1095) || (code == 1096)) && (distToSafety <= 1099)) {
                  nearGuidePoint = true;
                }
              }
            }
            // Near a point the panel accepts touches and leaves highway mode if it is in it.
            // Farther away, touches are disabled, and highway mode is entered when the panel is
            // shown and either isSaveHWMode or isHWMode is set.
            if (nearGuidePoint)
            {
              this.naviView.hwInfoView.touchEnabled(true);
              if ((this.naviView.hwInfoView.show) && (this.naviView.hwInfoView.isHWMode)) {
                needsToChangeHWMode(false);
              }
            }
            else
            {
              this.naviView.hwInfoView.touchEnabled(false);
              if ((this.naviView.hwInfoView.show) && ((this.naviView.hwInfoView.isSaveHWMode) || (this.naviView.hwInfoView.isHWMode))) {
                needsToChangeHWMode(true);
              }
            }
            // In portrait the highway guidance is cleared whenever a junction image or multi-route
            // info is present; in landscape it is passed through unchanged.
            if (this.naviView.isPortrait()) {
              this.naviView.hwInfoView.setHWRG((guideInfo.jcImg == null) && (guideInfo.multiRouteInfo == null) ? guideInfo.hiwayRg : null);
            } else {
              this.naviView.hwInfoView.setHWRG(guideInfo.hiwayRg);
            }
          }
          // Compass and blackbox icon positions follow the highway panel, but only while the
          // highway background is not shown.
          if ((this.naviView.compassView != null) && (this.naviView.hwModeBgView != null) && (!this.naviView.hwModeBgView.show))
          {
            this.naviView.compassView.setAngle(guideInfo.matchedGpsData.angle);
            this.naviView.compassView.updatePosition((this.naviView.hwInfoView != null) && (this.naviView.hwInfoView.show));
          }
          if ((KNSdkInstance.getInstance().getKNConfiguration().blackboxEnable) && (this.naviView.blackboxView != null) && (this.naviView.hwModeBgView != null) && (!this.naviView.hwModeBgView.show)) {
            this.naviView.blackboxView.updatePosition((this.naviView.hwInfoView != null) && (this.naviView.hwInfoView.show));
          }
          if (this.naviView.safetyView != null) {
            this.naviView.safetyView.setSafetyRg(0, guideInfo.safetyRg, guideInfo.matchedGpsData.speed, guideInfo.distFromS, guideInfo.guganDist, guideInfo.guganTime);
          }
          if (this.naviView.multiRouteView != null) {
            this.naviView.multiRouteView.setMultiRouteInfo(guideInfo.multiRouteInfo);
          }
          // jcViewEnable is false when there is no junction view, so the direction view sees a
          // junction only when an image exists and that view enabled it.
          boolean jcViewEnable;
          if (this.naviView.jcImgView != null)
          {
            this.naviView.jcImgView.setJcView(guideInfo.jcImg, guideInfo.rgName, guideInfo.firstRgName, guideInfo.secondRgName, guideInfo.jcCode);
            jcViewEnable = this.naviView.jcImgView.getJcViewEnable();
          }
          else
          {
            jcViewEnable = false;
          }
          if (this.naviView.directionView != null) {
            this.naviView.directionView.setCurRgImgIdx(KNRGRP.GetRgImgIdxWithRgType(guideInfo.curRgType), guideInfo.curRgDist, guideInfo.hiwayRg != null, guideInfo.multiRouteInfo != null, guideInfo.jcImg != null ? jcViewEnable : false);
          }
          // Example: in landscape, with the highway panel shown and no junction or multi-route,
          // the lane view is hidden and the car icon shifts by 0.25. An enabled junction image in
          // landscape gives 0.352. In portrait the offset is 0, even when shiftCar is true.
          boolean hwInfoShown = (this.naviView.hwInfoView != null) && (this.naviView.hwInfoView.show);
          boolean jcOrMultiRouteShown = ((guideInfo.jcImg != null) && (jcViewEnable)) || (guideInfo.multiRouteInfo != null);
          boolean hideLane = (jcOrMultiRouteShown) || (hwInfoShown);
          if (this.naviView.laneView != null)
          {
            if (hideLane) {
              this.naviView.laneView.setLaneCode(null, 0);
            } else {
              this.naviView.laneView.setLaneCode(guideInfo.laneInfo, guideInfo.laneInfoDist);
            }
          }
          boolean shiftCar = (jcOrMultiRouteShown) || ((!this.naviView.isPortrait()) && (hwInfoShown));
          if (this.naviView.mapView != null)
          {
            float carShift = (jcOrMultiRouteShown) && (!this.naviView.isPortrait()) ? 0.352F : (hwInfoShown) && (!this.naviView.isPortrait()) ? 0.25F : 0.0F;
            this.naviView.mapView.shiftCarIcon(carShift, shiftCar);
          }
          if (this.naviView.aroundMenuView != null)
          {
            // The around menu is hidden while the highway background is shown. Otherwise it is
            // positioned for a junction or multi-route panel and for the highway panel, and then
            // shown.
            if ((this.naviView.hwModeBgView != null) && (this.naviView.hwModeBgView.show))
            {
              this.naviView.aroundMenuView.show(false, null);
            }
            else
            {
              this.naviView.aroundMenuView.updatePosition((guideInfo.jcImg != null) || (guideInfo.multiRouteInfo != null), (this.naviView != null) && (this.naviView.hwInfoView.show));
              this.naviView.aroundMenuView.show(true, null);
            }
          }
          // A fix inside a tunnel counts as valid, so tunnels do not raise the GPS notice.
          updateGpsState(guideInfo.gpsData.valid, guideInfo.isTunnel, guideInfo.mapMatchingSt);
        }
      }
      else if (this.naviView.mapView != null)
      {
        // With overlays hidden, as in touch mode, only the car icon is moved.
        this.naviView.mapView.setMoveNaviIcon(guideInfo.matchedGpsData.pos, guideInfo.routeIdx);
      }
    }
  }
  
  /**
   * Acts only when validity changes. Losing GPS outside simulation queues message 10000, which
   * shows the GPS failure notice after 20 s if the fix has not recovered by then. Regaining GPS
   * cancels that message and hides a GPS notice already on screen.
   */
  private void updateGpsState(boolean gpsDataValid, boolean isTunnel, KNMapMatching.KNMapMatchingSt mapMatchingSt)
  {
    boolean valid = (isTunnel) || (gpsDataValid);
    if (this.gpsValid != valid)
    {
      this.gpsValid = valid;
      if (this.timerHandler.hasMessages(10000)) {
        this.timerHandler.removeMessages(10000);
      }
      if (this.gpsValid)
      {
        if ((this.naviView.infoView != null) && (this.naviView.infoView.getInfoType() == KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_GPSFail)) {
          hideInfoView();
        }
      }
      else if (mapMatchingSt != KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_Simulated)
      {
        // Simulated matching never raises the notice; safety mode passes null, which is treated as
        // not simulated.
        this.timerHandler.sendEmptyMessageDelayed(10000, 20000L);
      }
    }
  }
  
  /**
   * A new route first leaves the full-route view through naviMapViewDoubleTapped, which restores
   * the drive view. Then the map, the lane view's car width, the destination info and the highway
   * panel are refreshed.
   */
  @Override
  public void routeChanged(KNRouteInfo routeInfo)
  {
    if (this.naviView.mapView.getMapMode() == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_FullRoute) {
      naviMapViewDoubleTapped();
    }
    if (this.naviView != null)
    {
      if (this.naviView.mapView != null)
      {
        this.naviView.mapView.setMapWithRouteInfo(routeInfo);
        // The lane view is sized to the width of the map's car icon.
        int carWidth = this.naviView.mapView.getCarWidth();
        if (this.naviView.laneView != null) {
          this.naviView.laneView.setCarIconWidth(carWidth);
        }
      }
      if (this.naviView.destInfoView != null) {
        this.naviView.destInfoView.setRouteInfo(routeInfo);
      }
      if (this.naviView.hwInfoView != null) {
        // Highway subviews from the previous route are cleared.
        this.naviView.hwInfoView.removeAllSubViews();
      }
    }
  }
  
  /**
   * Packs the arrival summary into a bundle for the driving result view, keeps the goal marker on
   * the map and shows the summary; nothing happens when that view is missing. The beehive id is
   * added only when present.
   */
  @Override
  public void guideFinished(GuideFinishInfo finishInfo)
  {
    if (this.naviView.drivingResultView != null)
    {
      Bundle bundle = new Bundle();
      bundle.putParcelable("poi", finishInfo.goal);
      bundle.putInt("dist", finishInfo.elapsedDist);
      bundle.putInt("time", finishInfo.getElapsedTime());
      bundle.putInt("cost", finishInfo.totalTollFare);
      // Data usage is narrowed to an int here.
      bundle.putInt("data", (int) finishInfo.getDataUsage());
      bundle.putParcelable("checkin_ad", finishInfo.checkinAd);
      if (finishInfo.beehiveId != null) {
        bundle.putString("beehive_id", finishInfo.beehiveId);
      }
      this.naviView.drivingResultView.destination(bundle);
      if (this.naviView.mapView != null) {
        this.naviView.mapView.keepGoalOnArrival(true);
      }
      showDrivingResult();
    }
  }
  
  @Override
  public void rgrpWillChanged() {}
  
  @Override
  public void reqStarted() {}
  
  @Override
  public void reqFailedWithError(KNError error)
  {
    // A failed route request shows the standard error dialog.
    if (error != null) {
      showError(error);
    }
  }
  
  @Override
  public void reqSuccessed() {}
  
  /**
   * This callback and the dynamic-route callbacks below set the info banner type and show it.
   * showInfoView hides the banner again after 3 s, or at once if the map is not in drive or safety
   * mode.
   */
  @Override
  public void rgrpBrokenAway()
  {
    if ((this.naviView != null) && (this.naviView.infoView != null))
    {
      this.naviView.infoView.infoType(KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_BrokenAway);
      showInfoView();
    }
  }
  
  @Override
  public void dynamicDetecting()
  {
    if ((this.naviView != null) && (this.naviView.infoView != null))
    {
      this.naviView.infoView.infoType(KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_DynamicDetecting);
      showInfoView();
    }
  }
  
  @Override
  public void dynamicRouteChanged()
  {
    if ((this.naviView != null) && (this.naviView.infoView != null))
    {
      this.naviView.infoView.infoType(KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_DynamicRouteChange);
      showInfoView();
    }
  }
  
  @Override
  public void dynamicSameRoute()
  {
    if ((this.naviView != null) && (this.naviView.infoView != null))
    {
      this.naviView.infoView.infoType(KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_DynamicSameRoute);
      showInfoView();
    }
  }
  
  /**
   * Guidance asked to close, so the activity finishes without finishing the SDK.
   */
  @Override
  public void DGuidanceManagerNeedTocloseGuideActivity()
  {
    finishNavi(false, false);
  }
  
  @Override
  public void dynamicYugoRouteChange()
  {
    if ((this.naviView != null) && (this.naviView.infoView != null))
    {
      this.naviView.infoView.infoType(KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_YugoChange);
      showInfoView();
    }
  }
  
  /**
   * Forwards to the Tovi manager before caching. While safetyPaused is set the update is only
   * cached, and GPS state and views are left alone.
   */
  @Override
  public void guideChanged(SafetyGuideInfo guideInfo, KNSGuidanceManager.KNSGuidanceState state)
  {
    KNSdkInstance.getInstance().getKNToviManager().setSafetyModeChangedData(guideInfo);
    if (this.safetyGuidance != guideInfo)
    {
      this.safetyGuidance = guideInfo;
      this.safetyGuidanceState = state;
    }
    if ((this.naviView != null) && (!this.safetyPaused))
    {
      updateGpsState(guideInfo.gpsData.valid, false, null);
      if (this.naviView.showUi)
      {
        // The map, safety slots, speed, compass, bottom position and around menu update only when
        // the highway panel is not shown in highway mode. The scale lookup matches route mode: row
        // 1 in landscape, row 0 in portrait.
        if ((this.naviView.hwInfoView != null) && ((!this.naviView.hwInfoView.show) || (!this.naviView.hwInfoView.isHWMode)))
        {
          if (this.naviView.mapView != null) {
            this.naviView.mapView.setMapWithPos(guideInfo.gpsData.pos, guideInfo.gpsData.valid, mapScaleTable[!this.naviView.isPortrait ? 1 : 0][guideInfo.mapScaleIdx.getValue()], guideInfo.gpsData.angle, guideInfo.safeties, guideInfo.safetiesOnGuide);
          }
          sGuidanceManagerSafety(guideInfo);
          if (this.naviView.speedView != null) {
            this.naviView.speedView.setSpeed(guideInfo.gpsData.speed);
          }
          if (this.naviView.compassView != null) {
            this.naviView.compassView.setAngle(guideInfo.gpsData.angle);
          }
          if (this.naviView.bottomView != null) {
            this.naviView.bottomView.setCurPos(guideInfo.gpsData.pos);
          }
          if (this.naviView.aroundMenuView != null) {
            this.naviView.aroundMenuView.show(true, null);
          }
        }
      }
      else if (this.naviView.mapView != null)
      {
        // With overlays hidden, only the car icon follows the raw GPS position.
        this.naviView.mapView.setMoveNaviIcon(guideInfo.gpsData.pos);
      }
    }
  }
  
  /**
   * Fills the safety view's two slots from the safeties on the route ahead. A safety already in a
   * slot stays there if it is still listed (matched by reference), and only its distance is
   * refreshed. Empty slots then take the remaining entries in list order, and slots with nothing
   * left are cleared. Shown entries are removed from guideInfo.safetiesOnGuide itself. Example:
   * slot 0 holds A, slot 1 is empty and the list is [B, A, C]; A stays, B fills slot 1, and the
   * list ends as [C].
   */
  public void sGuidanceManagerSafety(SafetyGuideInfo guideInfo)
  {
    if (guideInfo != null)
    {
      ArrayList<KNSafetyContainer> safetiesOnGuide = guideInfo.safetiesOnGuide;
      boolean firstSlotSet = false;
      boolean secondSlotSet = false;
      if (safetiesOnGuide != null)
      {
        if ((this.naviView != null) && (this.naviView.safetyView != null))
        {
          // Keep the safeties already shown in each slot and update their distance
          if (this.naviView.safetyView.getSafety(0) != null)
          {
            Iterator<KNSafetyContainer> iterator = safetiesOnGuide.iterator();
            while (iterator.hasNext())
            {
              KNSafetyContainer container = iterator.next();
              if (container.safety == this.naviView.safetyView.getSafety(0))
              {
                this.naviView.safetyView.setCurSpeed(0, guideInfo.gpsData.speed, container.distToPos);
                // Removing from the list during the iteration works only because the loop breaks
                // right after; another next() would throw ConcurrentModificationException.
                safetiesOnGuide.remove(container);
                firstSlotSet = true;
                break;
              }
            }
          }
          if (this.naviView.safetyView.getSafety(1) != null)
          {
            Iterator<KNSafetyContainer> iterator = safetiesOnGuide.iterator();
            while (iterator.hasNext())
            {
              KNSafetyContainer container = iterator.next();
              if (container.safety == this.naviView.safetyView.getSafety(1))
              {
                this.naviView.safetyView.setCurSpeed(1, guideInfo.gpsData.speed, container.distToPos);
                safetiesOnGuide.remove(container);
                secondSlotSet = true;
                break;
              }
            }
          }
        }
        // The list may already be empty after matching, and the size check guards get(0).
        if ((this.naviView != null) && (this.naviView.safetyView != null) && (safetiesOnGuide.size() > 0))
        {
          if (!firstSlotSet)
          {
            KNSafetyContainer container = safetiesOnGuide.get(0);
            this.naviView.safetyView.setSafety(0, container.safety);
            this.naviView.safetyView.setCurSpeed(0, guideInfo.gpsData.speed, container.distToPos);
            safetiesOnGuide.remove(0);
            firstSlotSet = true;
          }
          if ((safetiesOnGuide.size() > 0) && (!secondSlotSet))
          {
            KNSafetyContainer container = safetiesOnGuide.get(0);
            this.naviView.safetyView.setSafety(1, container.safety);
            this.naviView.safetyView.setCurSpeed(1, guideInfo.gpsData.speed, container.distToPos);
            safetiesOnGuide.remove(0);
            secondSlotSet = true;
          }
        }
      }
      // Also runs when the list is null, so a null list clears both slots.
      if ((this.naviView != null) && (this.naviView.safetyView != null))
      {
        if (!firstSlotSet) {
          this.naviView.safetyView.setSafety(0, null);
        }
        if (!secondSlotSet) {
          this.naviView.safetyView.setSafety(1, null);
        }
      }
    }
  }
  
  @Override
  public void SGuidanceManagerNeedTocloseGuideActivity()
  {
    finishNavi(false, false);
  }
  
  /**
   * On the drive map a tap closes the topmost open panel in this order: driving result, menu,
   * around list, around info. With nothing open it opens the menu, except in safety mode. In touch
   * mode it closes the around list (restarting the 5 s restore timer) or the around-info panel.
   * Other map modes ignore taps.
   */
  @Override
  public void naviMapViewSingleTapped()
  {
    if (this.naviView != null)
    {
      if ((this.naviView.mapView != null) && (this.naviView.mapView.getMapMode() == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Drive))
      {
        if ((this.naviView.drivingResultView != null) && (this.naviView.drivingResultView.show)) {
          hideDrivingResult();
        } else if ((this.naviView.menuView != null) && (this.naviView.menuView.show)) {
          closeMenu();
        } else if ((this.naviView.aroundInfoListView != null) && (this.naviView.aroundInfoListView.show)) {
          naviAroundInfoListViewNeedsToClose();
        } else if ((this.naviView.aroundInfoView != null) && (this.naviView.aroundInfoView.show)) {
          naviAroundInfoViewNeedsToClose();
        } else if (this.naviMode != KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
          showMenu();
        }
      }
      else if ((this.naviView.mapView != null) && (this.naviView.mapView.getMapMode() == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Touch))
      {
        if ((this.naviView.aroundInfoListView != null) && (this.naviView.aroundInfoListView.show))
        {
          scheduleUiHide();
          this.naviView.aroundInfoListView.setAroundInfoItems(null, null);
        }
        else if ((this.naviView.aroundInfoView != null) && (this.naviView.aroundInfoView.show))
        {
          naviAroundInfoViewNeedsToClose();
        }
      }
    }
  }
  
  /**
   * From the drive map in drive mode, switches to the full-route view; in safety mode a double tap
   * there does nothing. Full-route and touch mode fall through to restoreDriveView, and any other
   * map mode returns without change.
   */
  @Override
  public void naviMapViewDoubleTapped()
  {
    if (this.naviView != null)
    {
      switch (this.naviView.mapView.getMapMode())
      {
      case KNNaviMapViewMode_Drive:
        if (this.naviMode != KNNaviProperty.KNNaviMode.kNNaviMode_Safety)
        {
          KNSdkInstance.getInstance().reqKinsightTagScreen("전체경로");
          hideUiElements();
          if ((this.naviView != null) && (this.naviView.aroundInfoListView != null)) {
            this.naviView.aroundInfoListView.close();
          }
          if ((this.naviView != null) && (this.naviView.aroundInfoView != null)) {
            this.naviView.aroundInfoView.setAroundInfoViewCategory(null, true, null);
          }
          if ((this.naviView != null) && (this.naviView.yugoView != null)) {
            this.naviView.yugoView.close();
          }
          this.naviView.mapView.setMapViewMode(KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_FullRoute);
          updateMapColor(this.naviView.isPortrait);
          Map<String, Object> eventMap = new HashMap<>();
          eventMap.put("주행화면메뉴", "경로보기");
          KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", eventMap);
        }
        return;
      case KNNaviMapViewMode_FullRoute:
        KNSdkInstance.getInstance().reqKinsightTagScreen("길안내");
        break;
      case KNNaviMapViewMode_Touch:
        break;
      default:
        return;
      }
      restoreDriveView();
    }
  }
  
  /**
   * A pan from the drive or safety map enters touch mode with overlays hidden; a pan already in
   * touch mode only closes the around list. naviMapViewOneTouchPanEnded then starts the 5 s
   * restore timer.
   */
  @Override
  public void naviMapViewOneTouchPanStarted()
  {
    switch (this.naviView.mapView.getMapMode())
    {
    case KNNaviMapViewMode_Drive:
    case KNNaviMapViewMode_Safety:
      hideUiElements();
      if ((this.naviView != null) && (this.naviView.aroundInfoListView != null)) {
        this.naviView.aroundInfoListView.close();
      }
      this.naviView.mapView.setMapViewMode(KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Touch);
      updateMapColor(this.naviView.isPortrait);
      break;
    case KNNaviMapViewMode_Touch:
      if ((this.naviView != null) && (this.naviView.aroundInfoListView != null)) {
        this.naviView.aroundInfoListView.close();
      }
      break;
    default:
      break;
    }
  }
  
  @Override
  public void naviMapViewOneTouchPanEnded()
  {
    switch (this.naviView.mapView.getMapMode())
    {
    case KNNaviMapViewMode_Touch:
      scheduleUiHide();
      break;
    default:
      break;
    }
  }
  
  /**
   * Pinches follow the same steps as pans.
   */
  @Override
  public void naviMapViewPinchStarted()
  {
    switch (this.naviView.mapView.getMapMode())
    {
    case KNNaviMapViewMode_Drive:
    case KNNaviMapViewMode_Safety:
      hideUiElements();
      if ((this.naviView != null) && (this.naviView.aroundInfoListView != null)) {
        this.naviView.aroundInfoListView.close();
      }
      this.naviView.mapView.setMapViewMode(KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Touch);
      updateMapColor(this.naviView.isPortrait);
      break;
    case KNNaviMapViewMode_Touch:
      if ((this.naviView != null) && (this.naviView.aroundInfoListView != null)) {
        this.naviView.aroundInfoListView.close();
      }
      break;
    default:
      break;
    }
  }
  
  @Override
  public void naviMapViewPinchEnded()
  {
    switch (this.naviView.mapView.getMapMode())
    {
    case KNNaviMapViewMode_Touch:
      scheduleUiHide();
      break;
    default:
      break;
    }
  }
  
  @Override
  public void naviMapViewChangeRoute()
  {
    if ((this.naviView != null) && (this.naviView.mapView != null)) {
      KNDGuidanceManager.getInstance().changeRoute();
    }
  }
  
  /**
   * Several POIs under the touch open the list. A single one closes any open list and shows its
   * detail panel, so the list must not be empty. Either way the 5 s restore timer restarts.
   */
  @Override
  public void naviMapViewAroundPoiTouched(Point point, ArrayList<KNAroundData> aroundDataList)
  {
    if (this.naviView != null)
    {
      if (aroundDataList.size() > 1)
      {
        if (this.naviView.aroundInfoListView != null) {
          this.naviView.aroundInfoListView.setAroundInfoItems(point, aroundDataList);
        }
      }
      else
      {
        if ((this.naviView.aroundInfoListView != null) && (this.naviView.aroundInfoListView.show)) {
          this.naviView.aroundInfoListView.setAroundInfoItems(null, null);
        }
        if ((this.naviView.aroundInfoView != null) && (this.naviView.aroundMenuView != null))
        {
          this.naviView.aroundMenuView.getSelectedCategory();
          this.naviView.aroundInfoView.setAroundInfoViewCategory(aroundDataList.get(0), this.naviView.rgView != null ? this.naviView.rgView.show : false, null);
        }
      }
      scheduleUiHide();
    }
  }
  
  /**
   * Showing fetches the current route from the guidance container; hiding also closes the section
   * panel.
   */
  @Override
  public void naviMapViewDestinfoViewVisible(boolean visible)
  {
    if (visible)
    {
      if (this.naviView.destInfoView != null)
      {
        this.naviView.destInfoView.setRouteInfo(KNDGuidanceManager.getInstance().rgrpContainer.routeInfo());
        this.naviView.destInfoView.showView(true);
      }
    }
    else
    {
      if (this.naviView.destInfoView != null)
      {
        this.naviView.destInfoView.setShowSection(false);
        this.naviView.destInfoView.showView(false);
      }
      if (this.naviView.sectionInfoView != null) {
        this.naviView.sectionInfoView.show(false, null);
      }
    }
  }
  
  /**
   * Posts a JSON body of the form {"yugo_ids": [id]} to the gateway endpoint that
   * KNGetURlForGWServer names. The response fills the yugo panel, which is shown before the 5 s
   * restore timer restarts. Errors in building the request or handling the response are only
   * logged.
   */
  @Override
  public void naviMapViewYugoPointTouched(KNYugo yugo)
  {
    if (yugo != null)
    {
      JSONObject requestBody = new JSONObject();
      JSONArray yugoIds = new JSONArray();
      try
      {
        yugoIds.put(yugo.yugo_id);
        requestBody.put("yugo_ids", yugoIds);
      }
      catch (Exception e)
      {
        DebugUtils.error(e);
        return;
      }
      new NetworkRequester(this).requestData(KNGlobalDef.KNGetURlForGWServer("yugodetail"), requestBody, new RequestCompletion()
      {
        public void requestCompletion(JSONObject result)
        {
          try
          {
            KNNaviActivity.this.naviView.yugoView.showYugoInfo(result, KNNaviActivity.this.naviView.isPortrait());
            KNNaviActivity.this.naviView.yugoView.show(true);
            KNNaviActivity.this.scheduleUiHide();
          }
          catch (Exception e)
          {
            DebugUtils.error(e);
          }
        }
      });
    }
  }
  
  /**
   * hwMode true hides the compass, the blackbox icon and the around menu, and switches the
   * background and highway panel into highway mode; false shows them again.
   */
  @Override
  public void needsToChangeHWMode(boolean hwMode)
  {
    if ((this.naviView != null) && (this.naviView.compassView != null)) {
      this.naviView.compassView.show(!hwMode, null);
    }
    if ((KNSdkInstance.getInstance().getKNConfiguration().blackboxEnable) && (this.naviView != null) && (this.naviView.blackboxView != null)) {
      this.naviView.blackboxView.show(!hwMode, null);
    }
    if ((this.naviView != null) && (this.naviView.aroundMenuView != null)) {
      this.naviView.aroundMenuView.show(!hwMode, null);
    }
    if ((this.naviView != null) && (this.naviView.hwModeBgView != null)) {
      this.naviView.hwModeBgView.setMode(hwMode);
    }
    if ((this.naviView != null) && (this.naviView.hwInfoView != null)) {
      this.naviView.hwInfoView.changeHWMode(hwMode);
    }
  }
  
  /**
   * The mode applied is derived from the highway panel's own show and isHWMode flags.
   */
  @Override
  public void needsToChangeHWModeBg(boolean hwMode)
  {
    boolean hwModeShown = (this.naviView != null) && (this.naviView.hwInfoView != null) && (this.naviView.hwInfoView.show) && (this.naviView.hwInfoView.isHWMode);
    if ((this.naviView != null) && (this.naviView.compassView != null)) {
      this.naviView.compassView.show(!hwModeShown, null);
    }
    if ((KNSdkInstance.getInstance().getKNConfiguration().blackboxEnable) && (this.naviView != null) && (this.naviView.blackboxView != null)) {
      this.naviView.blackboxView.show(!hwModeShown, null);
    }
    if ((this.naviView != null) && (this.naviView.aroundMenuView != null)) {
      this.naviView.aroundMenuView.show(!hwModeShown, null);
    }
    if ((this.naviView != null) && (this.naviView.hwModeBgView != null)) {
      this.naviView.hwModeBgView.setMode(hwModeShown);
    }
  }
  
  @Override
  public void safetyNeedsToSpeedOverShow(boolean show)
  {
    if ((this.naviView != null) && (this.naviView.speedOverAlertView != null)) {
      this.naviView.speedOverAlertView.speedOverShow(show);
    }
  }
  
  /**
   * Closes the menu and the around menu, requests a reroute with the same sound rule as reRoute,
   * and logs the event.
   */
  @Override
  public void naviBottomViewNeedsToReRoute()
  {
    if (this.naviView != null)
    {
      if ((this.naviView.menuView != null) && (this.naviView.menuView.show)) {
        closeMenu();
      }
      if (this.naviView.aroundMenuView != null) {
        this.naviView.aroundMenuView.closeLayout();
      }
      KNDGuidanceManager.getInstance().reRouteWithCompletion(new KNDGuidanceManagerCompletion()
      {
        public void completionWithResult(KNRouteInfo routeInfo)
        {
          KNSoundManager soundManager = KNSdkInstance.getInstance().getKNSoundManager();
          if ((soundManager.isSoundOn()) && (!soundManager.isSoundPlaying()))
          {
            if (routeInfo != null) {
              soundManager.setSoundPlay(KNNaviActivity.this.getApplicationContext(), "sound/snd_re_route_success.m4a");
            } else {
              soundManager.setSoundPlay(KNNaviActivity.this.getApplicationContext(), "sound/snd_re_route_fail.m4a");
            }
          }
        }
      });
      Map<String, Object> eventMap = new HashMap<>();
      eventMap.put("주행화면메뉴", "재탐색");
      KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", eventMap);
    }
  }
  
  /**
   * Toggles the menu from the bottom bar.
   */
  @Override
  public void naviBottomViewNeedsToGoMenu()
  {
    if ((this.naviView != null) && (this.naviView.menuView != null))
    {
      if (!this.naviView.menuView.show) {
        showMenu();
      } else {
        closeMenu();
      }
    }
  }
  
  @Override
  public void naviBottomViewNeedsToChangedRemainTimeType()
  {
    if ((this.naviView != null) && (this.naviView.bottomView != null)) {
      this.naviView.bottomView.setRemainTimeText();
    }
  }
  
  @Override
  public void naviBottomViewNeedsToGoHome()
  {
    finishNavi(true, false);
  }
  
  /**
   * The menu is disabled before finishing; finishNavi re-enables it if it refuses because a
   * capture is running.
   */
  public void naviMenuViewNeedsToGoHome(View view)
  {
    KNSdkInstance.getInstance().reqKinsightSetNextScreen("장소목록");
    if ((this.naviView != null) && (this.naviView.menuView != null)) {
      this.naviView.menuView.setEnabledMenu(false);
    }
    finishNavi(true, false);
  }
  
  public void naviMenuViewNeedsToShareCurPos(View view)
  {
    closeMenu();
    KNDGuidanceManager.getInstance().sendKakaoMsg();
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("주행화면메뉴", "위치공유");
    KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", eventMap);
  }
  
  /**
   * The capture runs after the menu closes, through the 1 s errorReportHandler delay.
   */
  public void naviMenuViewNeedsToReportError(View view)
  {
    closeMenu();
    scheduleErrorReport();
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("주행화면메뉴", "오류제보");
    KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", eventMap);
  }
  
  public void naviMenuViewNeedsToGoSetting(View view)
  {
    closeMenu();
    showSettingMenu();
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("주행화면메뉴", "환경설정");
    KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", eventMap);
  }
  
  public void naviMenuViewNeedsToAnotherRoute(View view)
  {
    closeMenu();
    showAnotherRoute();
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("주행화면메뉴", "다른경로");
    KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", eventMap);
  }
  
  /**
   * Cancelling the route ends route guidance with the cancel-route state, switches the blackbox
   * title and the activity to safety mode, resets the around-menu position, hides the direction
   * view and starts safety guidance with the DG_Cancel origin.
   */
  public void naviMenuViewNeedsToCancelRoute(View view)
  {
    KNSdkInstance.getInstance().reqKinsightSetNextScreen("안전운전");
    closeMenu();
    KNDGuidanceManager.getInstance().stopGuideWithCheckSt(KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_CancelRoute);
    updateBlackboxInfo("안전운행");
    changeNaviMode(KNNaviProperty.KNNaviMode.kNNaviMode_Safety);
    if (this.naviView.aroundMenuView != null) {
      this.naviView.aroundMenuView.updatePosition(false, false);
    }
    if (this.naviView.directionView != null) {
      this.naviView.directionView.show(false, null);
    }
    KNSGuidanceManager.getInstance().startGuideWithReceiver(this, KNSGuidanceManager.KNSGuidanceOrigin.KNSGuidanceOrigin_DG_Cancel);
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("주행화면메뉴", "경로취소");
    KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", eventMap);
  }
  
  /**
   * The full-route view is entered through the same path as a map double tap.
   */
  public void naviMenuViewNeedToShowFullRoute(View view)
  {
    KNSdkInstance.getInstance().reqKinsightSetNextScreen("전체경로");
    closeMenu();
    naviMapViewDoubleTapped();
  }
  
  public void hideMenu(View view)
  {
    closeMenu();
  }
  
  /**
   * The confirm button calls finishNavi with finishSdk false, so the activity finishes and
   * dortaLorFinish is not called from here; cancelling the dialog does nothing.
   */
  @Override
  public void shutdownKakaNaviSDK()
  {
    KNDialogUtils.showAlertDialog(this, getString(R.string.Dialog_msg_termination_dortaLor), null, getString(R.string.Dialog_label_confirm), new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        KNNaviActivity.this.finishNavi(false, true);
      }
    }).setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      public void onCancel(DialogInterface dialog) {}
    });
  }
  
  /**
   * Shows the section list for the route in the destination view and marks that view as showing
   * sections; destInfoViewSingleRouteLandScape does the same without the singleLandScape flag.
   */
  @Override
  public void destInfoViewNeedToGoGuganInfo(ArrayList<Bundle> sectionList, KNNaviViewComponent_DestInfoView.KNDestinfoMode mode, boolean singleLandScape)
  {
    this.naviView.sectionInfoView.setSingleLandScape(mode, singleLandScape);
    KNRouteInfo routeInfo = this.naviView.destInfoView.getRouteInfo();
    this.naviView.sectionInfoView.setListData(sectionList, routeInfo);
    this.naviView.sectionInfoView.show(true, null);
    this.naviView.destInfoView.setShowSection(true);
  }
  
  @Override
  public void destInfoViewClose()
  {
    restoreDriveView();
  }
  
  @Override
  public void destInfoViewTrafficMode(boolean trafficMode)
  {
    this.naviView.mapView.setTrafficMode(trafficMode);
  }
  
  @Override
  public void setViewSecondRoute(boolean viewSecondRoute, boolean useRouteModeScale)
  {
    if (useRouteModeScale) {
      this.naviView.mapView.setRouteModeScale();
    }
    this.naviView.mapView.setViewSecondRoute(viewSecondRoute);
  }
  
  @Override
  public void reqRouteChange(boolean change)
  {
    if (change) {
      KNDGuidanceManager.getInstance().changeRoute();
    }
  }
  
  @Override
  public void destInfoViewSingleRouteLandScape(ArrayList<Bundle> sectionList, KNNaviViewComponent_DestInfoView.KNDestinfoMode mode)
  {
    this.naviView.sectionInfoView.setSingleLandScape(mode);
    KNRouteInfo routeInfo = this.naviView.destInfoView.getRouteInfo();
    this.naviView.sectionInfoView.setListData(sectionList, routeInfo);
    this.naviView.sectionInfoView.show(true, null);
    this.naviView.destInfoView.setShowSection(true);
  }
  
  @Override
  public void destInfoViewCloseSectionInfo()
  {
    // Resets the map's mTempGuganView point to (0, 0) before closing the section panel.
    this.naviView.mapView.mTempGuganView.set(0, 0);
    this.naviView.sectionInfoView.show(false, null);
    this.naviView.destInfoView.setShowSection(false);
  }
  
  @Override
  public void destInfoViewSelectClose() {}
  
  @Override
  public void sectionInfoView(Point point)
  {
    this.naviView.mapView.setPoint(point);
  }
  
  @Override
  public void sectionInfoViewNeedToClose()
  {
    this.naviView.sectionInfoView.show(false, null);
    this.naviView.destInfoView.setShowSection(false);
  }
  
  @Override
  public void naviDrivingResultViewNeedsToAddPOI(KNPOI poi)
  {
    // Registers the POI, closes the summary and shows the saved banner for 3 s.
    KNSdkInstance.getInstance().registPoi(poi);
    hideDrivingResult();
    this.naviView.infoView.infoType(KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_Saved);
    showInfoView();
  }
  
  @Override
  public void naviDrivingResultViewNeedsToClose()
  {
    hideDrivingResult();
  }
  
  @Override
  public void naviDrivingResultViewNeedsToLaunchSchemeOrOpenUrl(String name, String scheme, String url)
  {
    KNSdkInstance.getInstance().dortaLorLaunchSchemeOrOpenLinkUrl(name, scheme, url, DortaLorSDKDelegate.URLType.CHECKIN_AD);
  }
  
  /**
   * Clears the silence flag, so the resulting start or stop toast is shown.
   */
  @Override
  public void naviBlackboxRecordingOnOff(boolean recordingOn)
  {
    if (this.blackboxView != null)
    {
      this.blackboxRecordingStopped = false;
      if (recordingOn) {
        this.blackboxView.startRecording();
      } else {
        this.blackboxView.stopRecording(false);
      }
    }
  }
  
  /**
   * Recording errors and full storage both reset the recording flags, clear the overlay icon and
   * show a toast.
   */
  @Override
  public void onRecordError()
  {
    this.blackboxRecording = false;
    this.blackboxRecordingStopped = false;
    if ((this.naviView != null) && (this.naviView.blackboxView != null)) {
      this.naviView.blackboxView.clearIconImage();
    }
    Toast.makeText(getApplicationContext(), "알 수 없는 오류로 녹화를 중단합니다.", Toast.LENGTH_LONG).show();
  }
  
  @Override
  public void onRecordStop()
  {
    // The stop toast appears only if recording was on and the stop was not a silent restart.
    if (this.blackboxRecording)
    {
      this.blackboxRecording = false;
      if (!this.blackboxRecordingStopped) {
        Toast.makeText(getApplicationContext(), "블랙박스 녹화를 중지합니다.", Toast.LENGTH_LONG).show();
      }
    }
  }
  
  @Override
  public void onRecordStart()
  {
    this.blackboxRecording = true;
    if (!this.blackboxRecordingStopped) {
      Toast.makeText(getApplicationContext(), "블랙박스 녹화를 시작합니다.\n(가로모드만 지원합니다.)", Toast.LENGTH_LONG).show();
    }
  }
  
  @Override
  public void onNoSpaceAvailable()
  {
    this.blackboxRecording = false;
    this.blackboxRecordingStopped = false;
    if ((this.naviView != null) && (this.naviView.blackboxView != null)) {
      this.naviView.blackboxView.clearIconImage();
    }
    Toast.makeText(getApplicationContext(), "저장 공간이 부족합니다. 녹화를 중단합니다.", Toast.LENGTH_LONG).show();
  }
  
  @Override
  public void onCameraDestroy() {}
  
  @Override
  public void onCameraChange() {}
  
  @Override
  public void onOpenCamera() {}
  
  /**
   * Applies the choice to naviView only; the nightMode field is unchanged, and the next night-mode
   * timer sets the view from the configured window again.
   */
  @Override
  public void naviSettingMenuViewNeedsToChangeNightModeState(Boolean nightMode)
  {
    scheduleSettingMenuHide();
    if (this.naviView != null) {
      this.naviView.setNightMode(nightMode);
    }
  }
  
  /**
   * Fills the HUD from the cached route guidance before showing it, so rgGuidance must be non-null
   * here; from then on guideChanged feeds only the HUD.
   */
  @Override
  public void naviSettingMenuViewNeedsToChangeHudState()
  {
    hideSettingMenu();
    if ((this.naviView != null) && (this.naviView.hudView != null))
    {
      this.naviView.hudView.setCurRgImgIdx(KNRGRP.GetRgImgIdxWithRgType(this.rgGuidance.curRgType), this.rgGuidance.curRgDist, KNRGRP.GetRgImgIdxWithRgType(this.rgGuidance.nextRgType), this.rgGuidance.nextRgDist, this.rgGuidance.rgName, this.rgGuidance.firstRgName, this.rgGuidance.secondRgName);
      this.naviView.hudView.setRemainTime(this.rgGuidance.remainTime_primary, this.rgGuidance.remainDist_primary, true);
      this.naviView.hudView.setSpeed(this.rgGuidance.matchedGpsData.speed);
      this.naviView.hudView.setSafetyRg(this.rgGuidance.safetyRg, this.rgGuidance.distFromS, this.rgGuidance.guganDist, this.rgGuidance.guganTime);
      this.naviView.hudView.show(true, null);
      Map<String, Object> eventMap = new HashMap<>();
      eventMap.put("HUD전환", "ON");
      KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", eventMap);
    }
  }
  
  @Override
  public void naviSettingMenuViewNeedsToChangeNaviVoice(String voice)
  {
    scheduleSettingMenuHide();
  }
  
  @Override
  public void naviSettingMenuViewNeedsToClose()
  {
    hideSettingMenu();
  }
  
  @Override
  public void naviSettingMenuViewNeedsToShow()
  {
    scheduleSettingMenuHide();
  }
  
  /**
   * Runs through runOnUiThread, shows the voice-selected banner and restarts the setting menu
   * timer.
   */
  @Override
  public void naviSettingMenuViewVoiceSelected()
  {
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        if ((KNNaviActivity.this.naviView != null) && (KNNaviActivity.this.naviView.infoView != null))
        {
          KNNaviActivity.this.naviView.infoView.infoType(KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_VoiceSelect);
          KNNaviActivity.this.showInfoView();
        }
        KNNaviActivity.this.scheduleSettingMenuHide();
      }
    });
  }
  
  @Override
  public void naviSettingMenuViewVoiceDownloading()
  {
    if ((this.naviView != null) && (this.naviView.infoView != null))
    {
      this.naviView.infoView.infoType(KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_VoiceDownloading);
      showInfoView();
    }
    hideSettingMenu();
  }
  
  /**
   * The failure text is formatted into the localized error message on the UI thread.
   */
  @Override
  public void naviSettingMenuViewVoiceError(final String message)
  {
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        String text = String.format(KNNaviActivity.this.getString(R.string.Dialog_msg_hud_voice_download_failed), message);
        KNDialogUtils.showAlertDialog(KNNaviActivity.this, KNNaviActivity.this.getString(R.string.Dialog_label_error), text, KNNaviActivity.this.getString(R.string.Dialog_label_confirm), null, 0);
        KNNaviActivity.this.scheduleSettingMenuHide();
      }
    });
  }
  
  /**
   * Restores the configured orientation before hiding the HUD.
   */
  @Override
  public void naviHUDMenuViewNeedsToOff()
  {
    applyScreenOrientation();
    this.naviView.hudView.show(false, null);
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("HUD전환", "OFF");
    KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", eventMap);
  }
  
  /**
   * Locking pins sensor portrait (7) when KNGlobalDef.getScreenOrientation returns 0, and sensor
   * landscape (6) otherwise; unlocking restores the configured orientation.
   */
  @Override
  public void naviHUDMenuViewNeedsToLock(boolean lock)
  {
    if (lock)
    {
      if (KNGlobalDef.getScreenOrientation(getApplicationContext()) == 0) {
        setRequestedOrientation(7);
      } else {
        setRequestedOrientation(6);
      }
    }
    else {
      applyScreenOrientation();
    }
  }
  
  @Override
  public void KNNaviSimulDriveViewNeedSpd(int speed) {}
  
  @Override
  public void KNNaviSimulDriveViewNeedBward() {}
  
  @Override
  public void KNNaviSimulDriveViewNeedFward() {}
  
  @Override
  public void KNNaviSimulDriveViewNeedPause() {}
  
  @Override
  public void KNNaviSimulDriveViewNeedPlay() {}
  
  /**
   * An LPG gas type shows GasSt points; any other type shows OilSt.
   */
  @Override
  public void naviAroundMenuViewNeedsToShowGasSt()
  {
    if (this.naviView.mapView != null)
    {
      KNCategoryPoiManager.KNCategoryPoiCode oilCode = KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_OilSt;
      KNCategoryPoiManager.KNCategoryPoiCode categoryCode = KNSdkInstance.getInstance().getKNConfiguration().gasType == KNConfiguration.KNConfigurationGasType.KNConfigurationGasType_LPG ? KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_GasSt : oilCode;
      this.naviView.mapView.showCategoryCode(categoryCode);
    }
  }
  
  @Override
  public void naviAroundMenuViewNeedsToShowParkingLot()
  {
    if (this.naviView.mapView != null) {
      this.naviView.mapView.showCategoryCode(KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Parking);
    }
  }
  
  @Override
  public void naviAroundMenuViewNeedsToShowRestaurant()
  {
    if (this.naviView.mapView != null) {
      this.naviView.mapView.showCategoryCode(KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Food);
    }
  }
  
  @Override
  public void naviAroundMenuViewNeedsToShowTravel()
  {
    if (this.naviView.mapView != null) {
      this.naviView.mapView.showCategoryCode(KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Travel);
    }
  }
  
  @Override
  public void naviAroundMenuViewNeedsToShowHotel()
  {
    if (this.naviView.mapView != null) {
      this.naviView.mapView.showCategoryCode(KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Hotel);
    }
  }
  
  @Override
  public void naviAroundMenuViewNeedsToShowNothing()
  {
    if (this.naviView.mapView != null) {
      this.naviView.mapView.showCategoryCode(KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_None);
    }
  }
  
  @Override
  public void naviAroundMenuViewNeedsToShowLocalTagPoi()
  {
    if (this.naviView.mapView != null) {
      this.naviView.mapView.showCategoryCode(KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Tag);
    }
  }
  
  @Override
  public void naviAroundMenuViewNeedsToHide() {}
  
  @Override
  public void naviAroundMenuViewEmptySingleTap() {}
  
  @Override
  public void naviAroundMenuViewEmptyDoubleTap() {}
  
  /**
   * Only shows a short toast.
   */
  @Override
  public void needsToResetGPS()
  {
    Toast.makeText(this, "reset gps", Toast.LENGTH_SHORT).show();
  }
  
  /**
   * Closes the around-info panel and, once that completes, hides it and starts a new route to the
   * POI through changeRouteRp.
   */
  @Override
  public void naviAroundInfoViewNeedsToSetAsGoal(final KNPOI poi)
  {
    if ((this.naviView != null) && (this.naviView.aroundInfoView != null)) {
      this.naviView.aroundInfoView.setAroundInfoViewCategory(null, true, onEnd(new Animation.AnimationListener()
      {
        public void onAnimationEnd(Animation animation)
        {
          KNNaviActivity.this.naviView.aroundInfoView.setVisibility(View.GONE);
          KNNaviActivity.this.changeRouteRp(poi);
        }
        
        public void onAnimationRepeat(Animation animation) {}
        
        public void onAnimationStart(Animation animation) {}
      }));
    }
  }
  
  /**
   * The via point is added when the close completes, and only for a non-null POI; the around menu
   * is reset and the drive view restored right away.
   */
  @Override
  public void naviAroundInfoViewNeedsToSetAs(final KNPOI poi)
  {
    if (this.naviView != null)
    {
      if (this.naviView.aroundInfoView != null) {
        this.naviView.aroundInfoView.setAroundInfoViewCategory(null, true, onEnd(new Animation.AnimationListener()
        {
          public void onAnimationEnd(Animation animation)
          {
            if (poi != null) {
              KNNaviActivity.this.addWayPointRp(poi);
            }
          }
          
          public void onAnimationRepeat(Animation animation) {}
          
          public void onAnimationStart(Animation animation) {}
        }));
      }
      if (this.naviView.aroundMenuView != null) {
        this.naviView.aroundMenuView.initCodeSelect();
      }
      restoreDriveView();
    }
  }
  
  /**
   * Restarts the 5 s restore timer while closing the panel.
   */
  @Override
  public void naviAroundInfoViewNeedsToClose()
  {
    scheduleUiHide();
    if ((this.naviView != null) && (this.naviView.aroundInfoView != null)) {
      this.naviView.aroundInfoView.setAroundInfoViewCategory(null, true, null);
    }
  }
  
  @Override
  public void naviAroundInfoViewNeedsToShowPlaceDetail(KNAroundData aroundData)
  {
    KNSdkInstance.getInstance().dortaLorLaunchSchemeOrOpenLinkUrl(aroundData.mPoiName, null, aroundData.mPlaceUrl, DortaLorSDKDelegate.URLType.PLACE_DETAILS);
  }
  
  /**
   * A list entry is shown through the single-POI path with no touch point.
   */
  @Override
  public void naviAroundInfoListViewNeedsToShowInfo(KNAroundData aroundData)
  {
    ArrayList<KNAroundData> aroundDataList = new ArrayList<>();
    aroundDataList.add(aroundData);
    naviMapViewAroundPoiTouched(null, aroundDataList);
  }
  
  @Override
  public void naviAroundInfoListViewNeedsToClose()
  {
    scheduleUiHide();
    if ((this.naviView != null) && (this.naviView.aroundInfoListView != null)) {
      this.naviView.aroundInfoListView.setAroundInfoItems(null, null);
    }
  }
  
  /**
   * The flag is stored only when the map exists, so restoreDriveView reapplies the last flag the
   * map actually received.
   */
  @Override
  public void safetyviewTraffciMode(boolean trafficMode)
  {
    if (this.naviView.mapView != null)
    {
      this.trafficMode = trafficMode;
      this.naviView.mapView.setTrafficMode(this.trafficMode);
    }
  }
  
  /**
   * Taps on the highway background act like map taps.
   */
  @Override
  public void naviHwModeBgViewSingleTapped()
  {
    naviMapViewSingleTapped();
  }
  
  @Override
  public void naviHwModeBgViewDoubleTapped()
  {
    naviMapViewDoubleTapped();
  }
  
  @Override
  public void MenuViewDoubleTaped()
  {
    closeMenu();
  }
  
  @Override
  public void MenuViewSingleTaped()
  {
    closeMenu();
  }
  
  /**
   * Once connected, the cached guidance is sent.
   */
  @Override
  public void onConnected(Bundle connectionHint)
  {
    startWearSync();
  }
  
  @Override
  public void onConnectionSuspended(int cause) {}
  
  @Override
  public void onConnectionFailed(ConnectionResult result) {}
  
  /**
   * The panel closes before the alternative route request; the completion plays the success or
   * failure sound under the same rule as reRoute.
   */
  @Override
  public void changeAnotherRoute(KNNaviProperty.KNNaviRPOption option)
  {
    hideAnotherRoute();
    KNDGuidanceManager.getInstance().anotherRouteWithCompletion(option, new KNDGuidanceManagerCompletion()
    {
      public void completionWithResult(KNRouteInfo routeInfo)
      {
        KNSoundManager soundManager = KNSdkInstance.getInstance().getKNSoundManager();
        if ((soundManager.isSoundOn()) && (!soundManager.isSoundPlaying()))
        {
          if (routeInfo != null) {
            soundManager.setSoundPlay(KNNaviActivity.this.getApplicationContext(), "sound/snd_re_route_success.m4a");
          } else {
            soundManager.setSoundPlay(KNNaviActivity.this.getApplicationContext(), "sound/snd_re_route_fail.m4a");
          }
        }
      }
    });
  }
  
  /**
   * A choice restarts the 5 s hide timer.
   */
  @Override
  public void selectedAnotherRoute()
  {
    scheduleAnotherRouteHide();
  }
  
  /**
   * While the user is choosing, the pending hide is cancelled, so the panel stays open.
   */
  @Override
  public void selectingAnotherRoute()
  {
    if (this.timerHandler.hasMessages(9000)) {
      this.timerHandler.removeMessages(9000);
    }
  }
}
