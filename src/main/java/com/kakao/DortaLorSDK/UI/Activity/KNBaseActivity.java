/*
 * Base screen that checks location availability when resumed and asks the user to enable it. While
 * resumed it registers itself with `KNGPSManager` as the receiver of location-settings results. It
 * also keeps itself in the shared `KNGlobalDef.actList` from resume until it finishes. A `SUCCESS`
 * status leads to `availableGPS`, and `RESOLUTION_REQUIRED` starts the Play services resolution
 * dialog under request code 7777, whose outcome returns in `onActivityResult`. Declining location
 * leads to `shutdownSdk`, which calls one of two hooks chosen by the subclass's simple name. The
 * hooks are empty here, as are `availableGPS` and `GooglePlayConnectionFailed`.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Interface.KNGPSSettingStatusListener;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSManager;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.KNDialogUtils;

public class KNBaseActivity extends AppCompatActivity implements KNGPSSettingStatusListener
{
    boolean gpsSettingsRequested = false;
    private boolean waitingForGpsResolution = false;

    private Dialog gpsDialog = null;

    public boolean isTopActivity;

    /**
     * Dismisses any dialog still showing so repeated checks never stack dialogs. Choosing the
     * button marks that settings were opened so `onResume` checks again; cancelling shuts the SDK
     * down.
     */
    private boolean checkGpsAvailable()
    {
        KNGPSManager gpsManager = KNSdkInstance.getInstance().getKNGPSManager();
        boolean avilableGPS = gpsManager.GPSAvailable();
        if (!avilableGPS)
        {
            if (gpsDialog != null && gpsDialog.isShowing()) {
                gpsDialog.dismiss();
            }

            gpsDialog = KNDialogUtils.showAlertDialog(this, getString(R.string.msg_check_gps), null, getString(R.string.label_gps_on), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    gpsSettingsRequested = true;
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);

                }
            });

            gpsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    shutdownSdk();
                }
            });
        }
        else
        {
            gpsSettingsRequested = false;
        }

        return avilableGPS;
    }

    /**
     * Matches on the runtime simple class name, so only subclasses named exactly `KNNaviActivity`
     * or `KNRouteInfoActivity` take the first branch.
     */
    private void shutdownSdk() {
        String currentClassName = this.getClass().getSimpleName();

        if (currentClassName.equals("KNNaviActivity") || currentClassName.equals("KNRouteInfoActivity")) {
            shutdownKakaNaviSDK();
        }
        else {
            shutdownDortaLor();
        }
    }

    /**
     * Has an effect only when `getIsUpperLollipop` returns true. With `alpha` true, content is
     * laid out beneath the status bar.
     */
    protected void setStatusBar(int color, boolean alpha) {
        if (KNGlobalDef.getIsUpperLollipop()) {
            Window window = getWindow();
            if (alpha == true) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.setStatusBarColor(color);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // An instance recreated from saved state finishes immediately instead of restoring itself.
        if (savedInstanceState != null) {
            finish();
        }
        else {
            setStatusBar(Color.argb(255, 49, 131, 234), false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Volume keys then adjust the music stream, the stream the preview player in the
            // downloader uses.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        KNGPSManager gpsManager = KNSdkInstance.getInstance().getKNGPSManager();

        // The listener must be registered before `requestGpsStatus` below, so the resulting status
        // reaches `GPSSettingStatus` on this activity.
        gpsManager.setGPSSettingStatus(this);

        String currentClass = this.getClass().getSimpleName();
        if (!currentClass.equals("IntroActivity") && !currentClass.equals("ExternalIntroActivity"))
        {
            // Before Honeycomb, location is rechecked only after the user was sent to the settings
            // screen by `checkGpsAvailable`.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && gpsSettingsRequested)
            {
                checkGpsAvailable();
            }
            else
            {
                if (!gpsManager.GPSAvailable() && !waitingForGpsResolution)
                {
                    gpsManager.requestGpsStatus();
                    waitingForGpsResolution = false;
                }
            }
        }

        isTopActivity = true;

        if (KNGlobalDef.actList.contains(this) == false)
        {
            KNGlobalDef.actList.add(this);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        isTopActivity = false;

        // Only a finishing activity stores the last GPS x and y in the configuration and leaves
        // the shared activity list.
        if (this.isFinishing())
        {
            KNConfiguration configuration = KNSdkInstance.getInstance().getKNConfiguration();
            KNGPSData lastData = KNSdkInstance.getInstance().getKNGPSManager().lastGpsData;

            configuration.setLastGpsPosX(lastData.pos.x);
            configuration.setLastGpsPosY(lastData.pos.y);

            if (KNGlobalDef.actList.contains(this) == true)
            {
                KNGlobalDef.actList.remove(this);
            }
        }

        // Clears the registration so settings results are not delivered while the activity is
        // paused.
        KNSdkInstance.getInstance().getKNGPSManager().setGPSSettingStatus(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // 7777 is the request code passed to `startResolutionForResult` in `GPSSettingStatus`. A
        // null intent makes it request the status again.
        if (requestCode == 7777)
        {
            if (intent != null)
            {
                if (KNSdkInstance.getInstance().getKNGPSManager().GPSAvailable())
                    availableGPS();
                else
                {
                    shutdownSdk();
                }
            }
            else
                KNSdkInstance.getInstance().getKNGPSManager().requestGpsStatus();
        }
    }

    @Override
    public void GPSSettingStatus(Status status)
    {
        switch (status.getStatusCode())
        {
            case LocationSettingsStatusCodes.SUCCESS:
                availableGPS();
                break;
            // Before Honeycomb it uses its own dialog from `checkGpsAvailable`. Otherwise the
            // system dialog is shown only while at least one activity is in `actList`. Status
            // codes other than these two are ignored.
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try
                {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    {
                        if (checkGpsAvailable())
                            availableGPS();
                        break;
                    }

                    if (KNGlobalDef.actList.size() > 0)
                    {
                        waitingForGpsResolution = true;
                        status.startResolutionForResult(this, 7777);
                    }
                }
                catch(Exception e)
                {
                    DebugUtils.error(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing here; a subclass that overrides it handles a failed Play services connection.
     */
    @Override
    public void GooglePlayConnectionFailed()
    {

    }

    /**
     * Called once location is confirmed on; a subclass overrides it to continue.
     */
    public void availableGPS()
    {

    }

    /**
     * Called by `shutdownSdk` for subclasses not named `KNNaviActivity` or `KNRouteInfoActivity`.
     */
    public void shutdownDortaLor() {

    }

    /**
     * Called by `shutdownSdk` for the `KNNaviActivity` and `KNRouteInfoActivity` subclasses.
     */
    public void shutdownKakaNaviSDK() {

    }
}
