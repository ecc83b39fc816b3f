/*
 * Runs the map settings screen, where the user switches between cloud map mode and downloaded map
 * mode, downloads or updates local map data, and clears the map data cache. Taps are routed
 * through onClick; the download path runs through a confirm dialog, a free-space check and a Wi-Fi
 * check before downloadMap. downloadMap builds a KNLocalDownloadManager whose listener callbacks
 * drive the progress, done and error dialogs. updateMapModeView only ticks the checkboxes unless
 * asked to save, so the stored mode changes to map only in DownloadComplete, while mapDownMode
 * decides whether an abandoned download puts the checkboxes back to cloud.
 */
package com.sylafen.KimGiSa.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Interface.FileLoaderListener;
import com.kakao.DortaLorSDK.Engine.Map.KNLocalDownloadManager;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.FileUtil;
import com.sylafen.KimGiSa.util.NetworkUtil;

/**
 * Serves as the click listener for its own four setting buttons, so every button tap lands in
 * onClick and is split by view id.
 */
public class MoreMapSettingActivity extends BaseNaviActivity implements View.OnClickListener
{
    /**
     * Decides whether declining, cancelling or failing a download resets the checkboxes to cloud.
     * Starts as UPDATE and is set to FROM_CLOUD when the download button is tapped.
     */
    MapDownMode mapDownMode = MapDownMode.UPDATE;

    /**
     * Stored map version read just before a download starts; DownloadComplete compares it with the
     * new certification version to find the old data folder to delete.
     */
    String mapVer = null;

    /**
     * The download in progress; DownloadComplete, DownloadCancelComplete and DownloadFailed null
     * it, so every later use checks for null first.
     */
    KNLocalDownloadManager localDownloadManager = null;

    /**
     * Progress dialog made in DownloadStart; DownloadingProgress writes into its text view only
     * while it is showing.
     */
    Dialog progressDialog2 = null;

    /**
     * Failure dialog; while it is showing, DownloadStart skips the progress dialog and
     * DownloadFailed does not open a second one.
     */
    Dialog errorDialog = null;

    /**
     * FROM_CLOUD means the download began from cloud mode, so giving up must show cloud again;
     * UPDATE means the update button was used while already in map mode, so the checkboxes stay on
     * map.
     */
    enum MapDownMode
    {
        FROM_CLOUD,
        UPDATE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before initialize, which looks up every button and checkbox
        // by id.
        inflateContentLayout(R.layout.activity_map_setting);

        initialize();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Tagged on each resume rather than in onCreate, so returning to this screen is counted
        // again.
        ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.MORE_MAP);
    }

    /**
     * Sets the toolbar, wires the four buttons, shows the update button only when both conditions
     * hold, and syncs the checkboxes to the stored mode.
     */
    public void initialize()
    {
        setToolbarTitle(getString(R.string.title_more_map_setting));

        setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        findViewById(R.id.map_setting_btn_cloud).setOnClickListener(this);

        findViewById(R.id.map_setting_btn_download).setOnClickListener(this);

        findViewById(R.id.map_setting_btn_update).setOnClickListener(this);

        findViewById(R.id.map_setting_btn_delete_cache).setOnClickListener(this);

        // 맵 모드 설정 뷰 생성
        boolean isUsingMapMode = (AppDataManager.getInstance().getMapMode() == KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Map.getValue());
        boolean hasUpdate = MoreActivity.hasNewInMap();

        // For example, in cloud mode the update button stays hidden even when a newer map exists,
        // because an update only applies to downloaded data.
        findViewById(R.id.map_setting_btn_update).setVisibility((isUsingMapMode && hasUpdate)? View.VISIBLE : View.GONE);

        // isSave is false because the mode was just read from storage, so there is nothing new to
        // write back.
        updateMapModeView(KNConfiguration.KNConfigurationMapMode.fromInt(AppDataManager.getInstance().getMapMode()), false);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.map_setting_btn_cloud:
            {
                // Tapping cloud when cloud is already stored does nothing; otherwise the switch is
                // saved at once, which also hides the update button, since cloud mode needs no
                // download.
                if (AppDataManager.getInstance().getMapMode() != KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud.getValue())
                {
                    updateMapModeView(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud, true);
                }
            }
            break;

            // Update and download share one path; only the download button first returns early
            // when map mode is already stored and marks the run as FROM_CLOUD.
            case R.id.map_setting_btn_update:
            case R.id.map_setting_btn_download:
            {
                if(v.getId() == R.id.map_setting_btn_download)
                {
                    if (AppDataManager.getInstance().getMapMode() == KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Map.getValue())
                    {
                        return;
                    }

                    mapDownMode = MapDownMode.FROM_CLOUD;
                }

                // Only ticks the download checkbox; with isSave false the stored mode stays as it
                // was until DownloadComplete saves it.
                updateMapModeView(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Map, false);

                // Yes goes on to the space and Wi-Fi checks; No or the back key undo the checkbox
                // change for a cloud-started download.
                Dialog dialog = DialogUtil.showAlertTwoButtonDialog(this, null, getString(R.string.msg_more_map_setting_dialog_download), getString(R.string.label_yes), getString(R.string.label_no),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Dividing by 1048576 (1024 × 1024) turns bytes into megabytes; for
                        // example 629145600 bytes gives 600.0 MB.
                        float availableSize = FileUtil.getAvailableExternalMemorySize() / 1048576.0f; // MB
                        // The float is cut to an int before the strict compare, so 500.9 MB
                        // becomes 500 and is refused, while 501.2 MB becomes 501 and passes.
                        if ((int)(availableSize) > 500)
                        {
                            // Off Wi-Fi the user must confirm once more before the download; on
                            // Wi-Fi the download starts at once.
                            if(!NetworkUtil.isWifiConnected())
                            {
                                Dialog wifiDialog = DialogUtil.showAlertTwoButtonDialog(MoreMapSettingActivity.this, null, getString(R.string.msg_more_map_setting_dialog_wifi), getString(R.string.label_yes), getString(R.string.label_no),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Yes here starts the download even though no Wi-Fi is
                                        // connected.
                                        downloadMap();
                                    }
                                },
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // 클라우드 모드로 만들기
                                        if(mapDownMode == MapDownMode.FROM_CLOUD)
                                        {
                                            // isSave is false because the stored mode was never
                                            // switched to map, so only the checkboxes need to go
                                            // back.
                                            updateMapModeView(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud, false);
                                        }

                                        dialog.dismiss();
                                    }
                                });
                                // The cancel listener covers the back key; outside taps are
                                // switched off below, so back is the only other way to close the
                                // dialog.
                                wifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                                {
                                    @Override
                                    public void onCancel(DialogInterface dialog)
                                    {
                                        // 클라우드 모드로 만들기
                                        if(mapDownMode == MapDownMode.FROM_CLOUD)
                                        {
                                            updateMapModeView(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud, false);
                                        }

                                        dialog.dismiss();
                                    }
                                });
                                wifiDialog.setCancelable(true);
                                wifiDialog.setCanceledOnTouchOutside(false);
                            }
                            else
                            {
                                downloadMap();
                            }
                        }
                        else
                        {
                            // 용량 부족
                            Dialog noSpaceDialog = DialogUtil.showAlertDialog(MoreMapSettingActivity.this, null, getString(R.string.msg_more_map_setting_dialog_no_space), getString(R.string.label_confirm),
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // 클라우드 모드로 만들기
                                    if(mapDownMode == MapDownMode.FROM_CLOUD)
                                    {
                                        updateMapModeView(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud, false);
                                    }

                                    dialog.dismiss();
                                }
                            });
                            // Cancelling the no-space dialog with the back key takes the same
                            // revert path as its confirm button.
                            noSpaceDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                            {
                                @Override
                                public void onCancel(DialogInterface dialog)
                                {
                                    // 클라우드 모드로 만들기
                                    if(mapDownMode == MapDownMode.FROM_CLOUD)
                                    {
                                        updateMapModeView(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud, false);
                                    }

                                    dialog.dismiss();
                                }
                            });
                            // Back may close the dialog, but a tap outside it may not, so every
                            // exit runs one of the listeners above.
                            noSpaceDialog.setCancelable(true);
                            noSpaceDialog.setCanceledOnTouchOutside(false);
                        }
                    }
                },
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // 클라우드 모드로 만들기
                        if(mapDownMode == MapDownMode.FROM_CLOUD)
                        {
                            updateMapModeView(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud, false);
                        }

                        dialog.dismiss();
                    }
                });
                // The back key on the first confirm dialog takes the same route as No.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // 클라우드 모드로 만들기
                        if (mapDownMode == MapDownMode.FROM_CLOUD) {
                            updateMapModeView(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud, false);
                        }

                        dialog.dismiss();
                    }
                });
                // Outside taps are turned off so the dialog cannot close without running a
                // listener.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
            }
            break;

            case R.id.map_setting_btn_delete_cache:
            {
                String msg = getString(R.string.msg_more_map_setting_delete_cache);

                if (AppDataManager.getInstance().getMapMode() == KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Map.getValue())
                {
                    // In map mode a warning is added, because a finished cache reset switches the
                    // app to cloud mode.
                    msg += "\n" + getString(R.string.msg_more_map_setting_delete_cache_to_cloud);
                }

                // The cancel listener is empty, so Cancel only closes the dialog and changes
                // nothing.
                DialogUtil.showAlertTwoButtonDialog(this, null, msg, getString(R.string.label_delete), getString(R.string.label_cancel),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The spinner is shown on the UI thread before the reset moves to a worker
                        // thread, and it stays up until the callback hides it.
                        showProgressDialog();

                        // 캐쉬 데이터 삭제.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // resetDataCache runs off the UI thread; its completion callback
                                // may come on any thread, so all view work inside it is posted
                                // with runOnUiThread.
                                GlobalApplication.getDortaLorSDK().resetDataCache(new FileLoaderListener() {
                                    @Override
                                    public void ReadCompleteMapData() {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run()
                                            {
                                                // With the cache cleared, map mode is dropped: cloud
                                                // is saved, which also hides the update button,
                                                // unless cloud is already stored.
                                                if(AppDataManager.getInstance().getMapMode() != KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud.getValue())
                                                {
                                                    updateMapModeView(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud, true);
                                                }

                                                hideProgressDialog();

                                                // A null listener is passed, so the done dialog has
                                                // no callback of its own.
                                                DialogUtil.showAlertDialog(MoreMapSettingActivity.this, null, getString(R.string.msg_more_map_setting_delete_cache_done), getString(R.string.label_confirm), null);
                                            }
                                        });

                                    }
                                });

                            }
                        }).start();
                    }
                },
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
            }
            break;
        }
    }

    /**
     * Ticks exactly one checkbox for the given mode. With isSave true it stores the mode and, for
     * cloud, hides the update button. For example (Map, false) only ticks download, while (Cloud,
     * true) ticks cloud, hides update and stores cloud.
     */
    private void updateMapModeView(KNConfiguration.KNConfigurationMapMode mode, boolean isSave)
    {
        ((CheckBox)findViewById(R.id.map_setting_cb_cloud)).setChecked(mode == KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud);
        ((CheckBox)findViewById(R.id.map_setting_cb_download)).setChecked(mode == KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Map);

        // Only saved changes touch storage; the many revert calls with false change the checkboxes
        // alone.
        if (isSave)
        {
            if (mode == KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud)
            {
                findViewById(R.id.map_setting_btn_update).setVisibility(View.GONE);
            }

            // Stores the enum's int value, which initialize reads back through fromInt.
            AppDataManager.getInstance().setMapMode(mode.getValue());
        }
    }

    /**
     * Logs a download attempt, makes a new manager for the current certification map version,
     * shows a spinner, records the old map version and starts the local check on a worker thread.
     * The manager must be assigned before that thread reads it, and mapVer must be set before any
     * completion compares against it.
     */
    private void downloadMap()
    {
        KInsightManager.getInstance().addAttribute(KInsightAttributeKey.UI_ETC_MAP_DOWNLOAD, KInsightAttributeValue.UI_ETC_MAP_DOWNLOAD_TRY);

        KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);

        // The certification map version is passed to the manager as its last constructor argument.
        String certMapVer = GlobalApplication.getDortaLorSDK().getKNCertification().mapVer;

        // The old reference is only dropped; no cancel call is made on it here.
        if(localDownloadManager != null)
        {
            localDownloadManager = null;
        }

        localDownloadManager = new KNLocalDownloadManager(new KNLocalDownloadManager.MapLocalDownListener()
        {
            // Called when data starts to flow: the spinner is swapped for a progress dialog with a
            // cancel button.
            @Override
            public void DownloadStart()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideProgressDialog();

                        // If a failure dialog is already up, no progress dialog is shown on top of
                        // it.
                        if (errorDialog != null && errorDialog.isShowing())
                            return;

                        progressDialog2 = DialogUtil.showDownloadProgressDialog(MoreMapSettingActivity.this, getString(R.string.msg_more_map_setting_dialog_downloading), getString(R.string.label_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                // Cancel asks the manager to stop, shows the cancelled notice,
                                // which reverts the checkboxes for a cloud-started download, then
                                // closes the progress dialog unless the activity is finishing.
                                if(localDownloadManager != null)
                                    localDownloadManager.downCancel();


                                Dialog dialog = DialogUtil.showAlertDialog(MoreMapSettingActivity.this, null, getString(R.string.msg_more_map_setting_dialog_canceled), getString(R.string.label_confirm),
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                // 클라우드 모드로 만들기
                                                if(mapDownMode == MapDownMode.FROM_CLOUD)
                                                {
                                                    updateMapModeView(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud, false);
                                                }

                                                dialog.dismiss();
                                            }
                                        });
                                dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                                {
                                    @Override
                                    public void onCancel(DialogInterface dialog)
                                    {
                                        // 클라우드 모드로 만들기
                                        if(mapDownMode == MapDownMode.FROM_CLOUD)
                                        {
                                            updateMapModeView(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud, false);
                                        }

                                        dialog.dismiss();
                                    }
                                });
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(false);

                                // Skipped while the activity is finishing, so no dismiss is made
                                // on a window that is closing.
                                if(progressDialog2 != null && isFinishing() == false)
                                    progressDialog2.dismiss();

                            }
                        });
                    }
                });
            }

            @Override
            public void DownloadingProgress(int currentLength, int totalLength)
            {
                // Percent done as a float; for example 52428800 of 104857600 bytes gives 50.0.
                // With a totalLength of 0, float division gives NaN or Infinity rather than
                // throwing.
                final Float progress = ((float) currentLength / totalLength) * 100.0f;

                // Both byte counts go through KNToByteSizeStr, and the percent sign is passed as a
                // %s argument because a bare percent sign would be read as a format code.
                final String progressString = String.format("%s / %s (%.1f%s)", KNGlobalDef.KNToByteSizeStr(currentLength), KNGlobalDef.KNToByteSizeStr(totalLength), progress, "%");

                // Called from the download thread: the text view is looked up here, and only
                // setText is posted to the UI thread.
                if(progressDialog2 != null && progressDialog2.isShowing() == true)
                {
                    final TextView progressView = (TextView) progressDialog2.findViewById(R.id.dialog_more_map_setting_tv_progress);

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            progressView.setText(progressString);
                        }
                    });
                }
            }

            // Hides the spinner on the UI thread, then starts the actual map download on the
            // calling thread, provided the manager has not been cleared.
            @Override
            public void DownloadRelay()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideProgressDialog();
                    }
                });

                if(localDownloadManager != null)
                    localDownloadManager.mapDownloadStart();
            }

            // Clears the manager, removes the old version folder in the background, then on the UI
            // thread saves map mode, records the new version and shows the done notice.
            @Override
            public void DownloadComplete()
            {
                localDownloadManager = null;

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // 이전 데이터 폴더 삭제
                        String curMapVer = GlobalApplication.getDortaLorSDK().getKNCertification().mapVer;
                        // Only when the version changed: with an old version of old and a new one
                        // of new, the folder named old under the map directory is removed, and the
                        // new data is kept.
                        if (curMapVer != null && !curMapVer.equals(mapVer)) {
                            String deleteDir = KNGlobalDef.KNGetMapDir() + mapVer + "/";
                            if (FileUtil.isExistsDir(deleteDir)) {
                                // The folder's contents are deleted first, then the folder itself.
                                FileUtil.deleteAllFiles(deleteDir);
                                FileUtil.deleteFile(deleteDir);
                            }
                        }
                    }
                }).start();

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Map mode is saved only now, once the downloaded data is in place.
                        updateMapModeView(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Map, true);

                        if(progressDialog2 != null && isFinishing() == false)
                            progressDialog2.dismiss();

                        KInsightManager.getInstance().addAttribute(KInsightAttributeKey.UI_ETC_MAP_DOWNLOAD, KInsightAttributeValue.UI_ETC_MAP_DOWNLOAD_DONE);
                        KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);

                        String newMapVer = GlobalApplication.getDortaLorSDK().getKNCertification().mapVer;
                        // Stores the new version, so the next download compares against it and
                        // deletes this folder once it is replaced.
                        AppDataManager.getInstance().setMapVer(newMapVer);

                        // Hidden because the map that was just downloaded is the latest one.
                        findViewById(R.id.map_setting_btn_update).setVisibility(View.GONE);
                        
                        Dialog dialog = DialogUtil.showAlertDialog(MoreMapSettingActivity.this, null, getString(R.string.msg_more_map_setting_dialog_download_done), getString(R.string.label_confirm),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            // Only clears the manager; the cancel button handler has already shown the notice and
            // closed the progress dialog.
            @Override
            public void DownloadCancelComplete()
            {
                localDownloadManager = null;
            }

            // Clears the manager, closes the spinner and the progress dialog, then shows one error
            // notice that reverts a cloud-started download to cloud.
            @Override
            public void DownloadFailed()
            {
                localDownloadManager = null;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hideProgressDialog();

                        if(progressDialog2 != null && isFinishing() == false)
                            progressDialog2.dismiss();

                        // Stops a second failure from stacking another error dialog.
                        if (errorDialog != null && errorDialog.isShowing())
                            return;

                        errorDialog = DialogUtil.showAlertDialog(MoreMapSettingActivity.this, null, getString(R.string.msg_more_map_setting_dialog_error), getString(R.string.label_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 클라우드 모드로 만들기
                                        if (mapDownMode == MapDownMode.FROM_CLOUD) {
                                            updateMapModeView(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud, false);
                                        }

                                        dialog.dismiss();
                                        // Cleared on confirm; on the back key the reference stays,
                                        // but the dialog is no longer showing, so the guards above
                                        // let a new one through.
                                        errorDialog = null;
                                    }
                                });
                        errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // 클라우드 모드로 만들기
                                if (mapDownMode == MapDownMode.FROM_CLOUD) {
                                    updateMapModeView(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud, false);
                                }

                                dialog.dismiss();
                            }
                        });
                        errorDialog.setCancelable(true);
                        errorDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
        },
        certMapVer);

        // The spinner stays up until DownloadStart, DownloadRelay or DownloadFailed hides it.
        showProgressDialog();

        // Read after the manager is built but before the check thread starts, so every completion
        // callback sees the old version.
        mapVer = AppDataManager.getInstance().getMapVer();

        // Local 다운로드 Start
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The check runs off the UI thread; the null check covers a callback clearing the
                // manager before this thread runs.
                if(localDownloadManager != null)
                    localDownloadManager.LocalMapDownloadsCheck();
            }
        }).start();
    }
}
