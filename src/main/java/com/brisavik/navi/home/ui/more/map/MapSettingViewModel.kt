/*
 * Runs a map settings screen that lets the user choose between a cloud map and a local map. Click
 * handlers log usage, record whether the local request is a first download or an update, and call
 * setMapMode. setMapMode runs on an IO coroutine and posts checkbox and progress states. Only when
 * proceed is true does it call the mode controller, suspending until each callback replies.
 * update() rebuilds the screen from the current map status, and updateMapData stores the new
 * version before applying local mode.
 */
package com.brisavik.navi.home.ui.more.map

import app.livedata.update
import app.livedata.updatePost
import analytics2.AnalyticsLogger as UsageAnalytics
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.livedata.LiveDataHelper
import app.util4.CrashLogger
import download.MapModeSetter as MapModeController
import download.MapModeChecker as MapStatus
import app.navi.setting.MapUpdateCheck
import app.drive2.NaviSdkInitializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository

class MapSettingViewModel : ViewModel(), KoinComponent, LiveDataHelper {

    enum class MapMode {
        CLOUD, LOCAL
    }

    enum class MapDownMode {
        FROM_CLOUD,
        UPDATE
    }

    private val mapModeController: MapModeController by inject()
    private val mapStatus: MapStatus by inject()
    private val mapUpdatePolicy: MapUpdateCheck by inject()
    private val mapVersionStore: NaviSettingRepository by inject()
    private val confirmPopupStore: AppSettings by inject()
    private val mapUpdateVersionSource: NaviSdkInitializer by inject()
    private val usageAnalytics: UsageAnalytics by inject()

    val cloudChecked: LiveData<Boolean> = MutableLiveData()
    val downloadChecked: LiveData<Boolean> = MutableLiveData()
    val updateVisibility: LiveData<Boolean> = MutableLiveData()
    val showProgress: LiveData<Boolean> = MutableLiveData()
    val eventMapDownloadDialog: LiveData<Unit> = MutableLiveData()
    val eventShowDeleteCacheDialog: LiveData<Unit> = MutableLiveData()
    val eventShowDownloadSuccessDialog: LiveData<Long> = MutableLiveData()
    /**
     * Set before every call to switchToLocalMap, so getMapDownMode tells the download dialog
     * whether this is a first download from cloud or an update.
     */
    private var mapDownMode = MapDownMode.UPDATE

    fun getMapDownMode(): MapDownMode {
        return mapDownMode
    }

    fun onClickMapCloud() {
        setMapMode(MapMode.CLOUD, true)
    }

    fun onClickMapLocal() {
        // Only acts while the cloud map is active, so tapping local when it is already selected
        // does nothing.
        if (isCloudMap()) {
            usageAnalytics.sendMoreUsage(UsageAnalytics.MoreUsageType.MAP_DOWNLOAD)
            mapDownMode = MapDownMode.FROM_CLOUD
            switchToLocalMap()
        }
    }

    fun onClickUpdateMapLocal() {
        CrashLogger.log("MapSettingViewModel MAP_UPDATE")
        usageAnalytics.sendMoreUsage(UsageAnalytics.MoreUsageType.MAP_UPDATE)
        mapDownMode = MapDownMode.UPDATE
        switchToLocalMap()
    }

    fun onClickDeleteBtn(v: View) {
        update(eventShowDeleteCacheDialog, Unit)
    }

    private fun switchToLocalMap() {
        // Passing false only flips the checkboxes; the controller is not called here.
        // updateMapData later applies local mode with proceed set to true.
        setMapMode(MapMode.LOCAL, false)
        update(eventMapDownloadDialog, Unit)
    }

    fun setMapMode(mode: MapMode, proceed: Boolean): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            updatePost(showProgress, true)
            updatePost(cloudChecked, mode == MapMode.CLOUD)
            updatePost(downloadChecked, mode == MapMode.LOCAL)
            // Turns progress back off before returning, because it was switched on just above.
            if (!proceed) {
                updatePost(showProgress, false)
                return@launch
            }
            if (mode == MapMode.CLOUD) {
                // Switches to the main dispatcher because setUpdateBtnVisible uses update rather
                // than updatePost, unlike the rest of this IO block.
                withContext(Dispatchers.Main.immediate) {
                    setUpdateBtnVisible(false)
                }
            } else {
                // 로컬 모드는 먼저 클라우드 모드로 전환한 뒤 적용
                awaitMapMode(MapMode.CLOUD)
            }
            // For LOCAL, the controller is first set to cloud and then to local, and each call
            // waits for its callback. For CLOUD, only this one call is made.
            awaitMapMode(mode)
            updatePost(showProgress, false)
        }
    }

    // 컨트롤러가 모드 전환 결과를 알려줄 때까지 대기
    private suspend fun awaitMapMode(mode: MapMode): Boolean = suspendCancellableCoroutine { continuation ->
        when (mode) {
            MapMode.CLOUD -> {
                mapModeController.setCloudMode {
                    if (continuation.isActive) {
                        continuation.resume(it)
                    }
                }
            }
            MapMode.LOCAL -> {
                mapModeController.setLocalMode {
                    if (continuation.isActive) {
                        continuation.resume(it)
                    }
                }
            }
        }
    }

    fun isCloudMap(): Boolean {
        return mapStatus.isCloudMap()
    }

    fun isLocalMap(): Boolean {
        return mapStatus.isLocalMap()
    }

    fun setUpdateBtnVisible(visible: Boolean) {
        update(updateVisibility, visible)
    }

    fun updateMapData(downloadSize: Long) {
        viewModelScope.launch {
            // The same update version is stored as the current map version and as the last version
            // whose confirm popup was read.
            mapVersionStore.mapVer = mapUpdateVersionSource.mapUpdateVersion()
            confirmPopupStore.confirmMapUpdatePopupReadVer = mapUpdateVersionSource.mapUpdateVersion()
            // setMapMode starts its own job and it is not joined here, so the success dialog event
            // may be posted before the switch finishes.
            setMapMode(MapMode.LOCAL, true)
            updatePost(eventShowDownloadSuccessDialog, downloadSize)
        }
    }

    fun update() {
        // The update button is shown only if the map is local and mapUpdatePolicy returns true.
        // Example: with a local map and the policy returning true, the button is visible,
        // downloadChecked is true, cloudChecked is false, and the controller is not called.
        setUpdateBtnVisible(isLocalMap() && mapUpdatePolicy())
        val mode = when {
            isCloudMap() -> MapMode.CLOUD
            isLocalMap() -> MapMode.LOCAL
            else -> null
        }
        // If the status is neither cloud nor local, the checkboxes keep their previous values.
        mode?.let {
            setMapMode(it, false)
        }
    }
}
