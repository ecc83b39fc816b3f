/*
 * Runs the map settings screen: clicks on its cloud and download rows go to the view model, and
 * the screen also handles downloading the map and clearing its cache. MapSettingViewModel emits
 * progress and dialog events, which observeData routes to the dialog methods here.
 * MapDownloadViewModel runs the download and publishes its progress, a result callback and the
 * outcome of clearing the cache. A download passes a confirm dialog, then free-space, network and
 * Wi-Fi checks, then requestMapDownload and startDownloadWithProgress. Cancel and error paths end
 * in resetMapDownMode, and a banner ad is placed according to the screen orientation.
 */
package com.brisavik.navi.home.ui.more.map

import analytics2.AnalyticsLogger
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.constraintlayout.widget.ConstraintSet
import app.jalvizo.model.AdBannerType
import app.fenvovo.AdPlacement
import app.databinding.MoreMapSettingActivityBinding
import app.design.DrawableResources
import app.dialog2.dpToPx
import app.error2.ErrorDetails
import app.mapdownload.MapDownloadDialogScreen
import app.res2.StringIds
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import app.toast.DialogUtil
import app.util2.DeviceUtils
import app.util4.CrashLogger
import app.util4.lastEventTime
import com.jakewharton.rxbinding2.view.clicks
import com.brisavik.navi.home.ui.main.BaseActivity
import com.brisavik.navi.home.util.AdBannerHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

class MapSettingActivity : BaseActivity() {
    /**
     * Bound to the layout binding in onCreate, so data-bound views read their state from this view
     * model.
     */
    private val viewModel by inject<MapSettingViewModel>()
    /**
     * Owns the download itself: start, pause, stop, the progress LiveData, resultListener and the
     * cache-clear result event.
     */
    private val downloadManager by inject<MapDownloadViewModel>()
    private val analytics by inject<AnalyticsLogger>()
    private lateinit var binding: MoreMapSettingActivityBinding
    /**
     * Stays null until loadAd runs, which is why onConfigurationChanged reaches it through a safe
     * call.
     */
    private var adHelper: AdBannerHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is recreated from saved state, the method returns right after super,
        // so none of the setup below runs for that instance.
        if (savedInstanceState != null)
            return

        setActionBarVisible(true)
        setTitleText(getString(StringResourceIds.more_map_setting_title))
        // The binding is inflated without a parent and handed to addContent, which places it
        // inside the base activity's layout.
        binding = MoreMapSettingActivityBinding.inflate(LayoutInflater.from(this), null, false).also {
            it.lifecycleOwner = this
            it.viewModel = viewModel
        }
        addContent(binding.root)

        // 클릭 리스너 설정
        bindClickListeners()

        // 광고 불러오기
        loadAd()

        observeData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the screen's data is refreshed after the
        // user comes back from another screen.
        viewModel.update()

        // 화면 태깅
        analytics.sendTagScreen(AnalyticsLogger.ScreenType.MORE_MAP)
    }

    override fun onStart() {
        super.onStart()
        // Pairs with onStop: the download is stopped whenever the screen leaves view and restarted
        // here only if the download view model still reports one in progress.
        if (downloadManager.isDownloading()) {
            downloadManager.startMapDownload()
        }
    }

    override fun onStop() {
        super.onStop()
        downloadManager.stopDownload()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reached only when the activity handles configuration changes itself; the helper is then
        // told about the new orientation.
        adHelper?.showAdOnOrientationChanged()
    }

    private fun observeData() {
        // All observers use this activity as lifecycle owner, so events arrive only while it is at
        // least started and stop when it is destroyed.
        viewModel.showProgress.observe(this) {
            onShowProgriessChanged(it)
        }
        viewModel.eventMapDownloadDialog.observe(this) {
            onDownloadDialogEvent(it)
        }
        viewModel.eventShowDeleteCacheDialog.observe(this) {
            onDeleteCacheEvent(it)
        }
        viewModel.eventShowDownloadSuccessDialog.observe(this) {
            onDownloadSuccessEvent(it)
        }
        // This event comes from the download view model, not the settings view model, because
        // clearDBFile runs there.
        downloadManager.eventShowDeleteCacheDoneDialog.observe(this) {
            onDeleteCacheDoneEvent(it)
        }
    }

    private fun loadAd() {
        adHelper = AdBannerHelper(
            context = this,
            lifecycleOwner = this,
            fenvoVoType = AdPlacement.MORE_MAP_SETTING,
            naviBannerAdType = AdBannerType.MAP_SETTING_CONFIG
        )

        // The listener receives the ad container and hands it to placeAdContainer for positioning.
        // Both click callbacks log the same event, told apart by the id in the metadata: the
        // constant "bizboard" for one and the value passed in for the other.
        adHelper?.showAd(
            action = object : AdBannerHelper.BannerContainerListener {
                override fun setContainerIntoRootView(container: CardView, bannerId: String?) {
                    placeAdContainer(container)
                }
            }, onBizBoardClick = {
                analytics.sendEventBasicEventMeta("app_option_new", "\ub354\ubcf4\uae30\ud0ed_\uc9c0\ub3c4\ub2e4\uc6b4\ub85c\ub4dc\uc124\uc815_\ubc30\ub108\ud074\ub9ad", mapOf("id" to "bizboard"))
            }, onJalviZoClick = {
                analytics.sendEventBasicEventMeta("app_option_new", "\ub354\ubcf4\uae30\ud0ed_\uc9c0\ub3c4\ub2e4\uc6b4\ub85c\ub4dc\uc124\uc815_\ubc30\ub108\ud074\ub9ad", mapOf("id" to it))
            }
        )
    }

    /**
     * Each stream first throttles its own taps to one per 500 ms. The shared lastEventTime filter
     * then also blocks a tap on the other row: a cloud tap at 1000 ms sets it to 1000, so a
     * download tap at 1300 ms fails the check (300 is not over 500). A tap at 1600 ms passes. A
     * negative lastEventTime lets the first tap through.
     */
    private fun bindClickListeners() {
        binding.mapSettingCloud.root.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { lastEventTime < 0 || it - lastEventTime > 500 }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewModel.onClickMapCloud() }, {})
        binding.mapSettingDownload.root.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { lastEventTime < 0 || it - lastEventTime > 500 }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewModel.onClickMapLocal() }, {})
    }

    private fun onShowProgriessChanged(showProgress: Boolean) {
        if (showProgress) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    private fun onDownloadDialogEvent(event: Unit) {
        showDownloadConfirmDialog()
    }

    private fun onDeleteCacheEvent(event: Unit) {
        showDeleteCacheDialog()
    }

    private fun onDownloadSuccessEvent(totalSize: Long) {
        showDownloadDoneDialog(totalSize)
    }

    /**
     * A null error means the cache was cleared. Only then is the map mode switched back to CLOUD,
     * with true as the second argument. The progress dialog opened by clearMapCache is hidden in
     * both cases.
     */
    private fun onDeleteCacheDoneEvent(error: ErrorDetails?) {
        val resultSuccess = (error == null)
        if (resultSuccess) {
            viewModel.setMapMode(MapSettingViewModel.MapMode.CLOUD, true)
        }
        hideProgressDialog()
        showDeleteCacheResult(resultSuccess)
    }

    /**
     * Undoes the mode choice only when the download was started from the cloud setting, putting
     * the mode back to CLOUD with false as the second argument. Every cancel, dismiss and error
     * path of the download flow calls this.
     */
    private fun resetMapDownMode() {
        if (viewModel.getMapDownMode() == MapSettingViewModel.MapDownMode.FROM_CLOUD) {
            viewModel.setMapMode(MapSettingViewModel.MapMode.CLOUD, false)
        }
    }

    /** 광고 영역 배치 */
    private fun placeAdContainer(container: CardView) {
        // 기존 부모에서 container 제거
        binding.containerRoot.removeView(container)
        // The container is detached from both possible parents first, because addView throws on a
        // view that still has a parent, and an orientation change can move it from one parent to
        // the other.
        binding.mapSettingContent.removeView(container)

        val paddingHorizontal = dpToPx(20f)
        val paddingVertical = dpToPx(16f)
        val margin = dpToPx(8f)

        // Any orientation other than portrait, including an undefined one, takes the landscape
        // branch.
        val isLandscape = resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT

        if (isLandscape) {
            // 가로 모드: mapSettingContent에 container 배치
            binding.mapSettingContent.addView(container)

            // The constraint set is cloned from the parent after addView, so the new child exists
            // in it before its constraints are connected and applied. In landscape the ad sits
            // below the more-info view, with 20 dp on each side and 16 dp at the bottom.
            ConstraintSet().apply {
                clone(binding.mapSettingContent)

                connect(container.id, ConstraintSet.START, binding.mapSettingContent.id, ConstraintSet.START, paddingHorizontal)
                connect(container.id, ConstraintSet.END, binding.mapSettingContent.id, ConstraintSet.END, paddingHorizontal)
                connect(container.id, ConstraintSet.TOP, ViewIds2.map_setting_more_info, ConstraintSet.BOTTOM, margin)
                connect(container.id, ConstraintSet.BOTTOM, binding.mapSettingContent.id, ConstraintSet.BOTTOM, paddingVertical)

                applyTo(binding.mapSettingContent)
            }
        } else {
            // 세로 모드: 하단 containerRoot에 배치
            binding.containerRoot.addView(container)

            ConstraintSet().apply {
                clone(binding.containerRoot)

                // In portrait the ad is pinned to the bottom of the root, 20 dp from each side and
                // 16 dp from the bottom, with no top constraint.
                connect(container.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, paddingHorizontal)
                connect(container.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, paddingHorizontal)
                connect(container.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, paddingVertical)

                applyTo(binding.containerRoot)
            }
        }
    }

    // 다운로드 취소 다이얼로그
    private fun showCancelDownloadDialog() {
        // The reset runs on dismiss instead of on the button, so closing the dialog any way also
        // undoes the map mode.
        with(DialogUtil) { showConfirmDialog(
                title = getString(StringResourceIds.more_map_setting_dialog_canceled),
                msg = getString(StringResourceIds.more_map_setting_dialog_canceled_desc),
                okBtnString = getString(StringIds.label_confirm),
                positiveListener = { },
                onDismissListener = { resetMapDownMode() }
        ) }
    }

    // 캐시 삭제하시겠습니까?
    private fun showDeleteCacheDialog() {
        val title = getString(StringResourceIds.more_map_setting_delete_cache)
        val message = getString(StringResourceIds.more_map_setting_delete_cache_desc)
        val positive = getString(StringIds.label_delete)

        // Confirming does not delete directly: clearMapCache checks the network first.
        with(DialogUtil) { showConfirmDialog(
            title = title,
            msg = message,
            cancelBtnString = getString(StringIds.label_cancel),
            okBtnString = positive,
            negativeListener = { },
            positiveListener = {
                clearMapCache()
            }
        ) }
    }

    // 캐시 삭제가 완료 되었습니다. / 실패하였습니다.
    private fun showDeleteCacheResult(success: Boolean) {
        val message = when (success) {
            true -> getString(StringIds.msg_more_map_setting_delete_cache_done)
            false -> getString(StringIds.msg_more_map_setting_delete_cache_fail)
        }
        with(DialogUtil) { showConfirmDialog(
            title = message,
            okBtnString = getString(StringIds.label_confirm),
            positiveListener = { },
            iconRes = DrawableResources.navi_ic_48_check
        ) }
    }

    // 데이터 저장 공간이 부족합니다. / 지도 다운로드 중 문제가 발생하여 실패하였습니다. 다시 시도해주세요.
    private fun showDownloadError(error: ErrorDetails) {
        hideProgressDialog()

        // The error code "C203" gets the memory-error description. Every other code gets the
        // generic one, and both buttons reset the map mode.
        if (error.code == "C203") {
            // 용량 부족 에러
            with(DialogUtil) { showConfirmDialog(
                title = getString(StringResourceIds.more_map_setting_dialog_error),
                msg = getString(StringResourceIds.more_map_setting_dialog_memory_error_desc),
                okBtnString = getString(StringIds.label_confirm),
                positiveListener = { resetMapDownMode() }
            ) }
        } else {
            with(DialogUtil) { showConfirmDialog(
                title = getString(StringResourceIds.more_map_setting_dialog_error),
                msg = getString(StringResourceIds.more_map_setting_dialog_error_desc),
                okBtnString = getString(StringIds.label_confirm),
                positiveListener = { resetMapDownMode() }
            ) }
        }
    }

    // 지도 다운로드 확인 다이얼로그
    private fun showDownloadConfirmDialog() {
        val title = getString(StringResourceIds.more_map_setting_dialog_download)
        val message = getString(StringResourceIds.more_map_setting_dialog_download_desc)
        val positive = getString(StringResourceIds.more_map_setting_dialog_download_confirm)
        // Cancel resets the mode. Confirm checks free space, then network, then Wi-Fi, and only a
        // Wi-Fi connection starts the download at once. On a non-Wi-Fi network the user must
        // confirm again. Only an explicit false from hasFreeSpaceForMap shows the no-space dialog.
        with(DialogUtil) { showConfirmDialog(
            title = title,
            msg = message,
            cancelBtnString = getString(StringResourceIds.text_cancel_btn),
            okBtnString = positive,
            negativeListener = { resetMapDownMode() },
            positiveListener = {
                // 1. 용량 체크
                if (downloadManager.hasFreeSpaceForMap() == false) {
                    showNoSpaceDialog()
                } else {
                    // 2. 망연결 체크
                    if (DeviceUtils.isNetworkConnected(this@MapSettingActivity)) {
                        // 3. wifi 체크
                        if (DeviceUtils.isWifiConnected(this@MapSettingActivity)) {
                            requestMapDownload()
                        } else {
                            showWifiConfirmDialog()
                        }
                    } else {
                        showNetworkErrorDialog()
                    }
                }
            }
        ) }
    }

    // 지도 다운로드 완료 다이얼로그
    private fun showDownloadDoneDialog(totalSize: Long) {
        // Integer division truncates: 157286400 bytes over 1048576 gives "150 MB", and anything
        // under 1048576 bytes shows "0 MB".
        val MB = 1024 * 1024
        val downloadMB = "${totalSize / MB} MB"

        val logMessage = "MapSettingViewModel OnDownloadListener.onFinish($downloadMB)"
        CrashLogger.log(logMessage)

        analytics.sendMoreUsage(AnalyticsLogger.MoreUsageType.MAP_DOWNLOAD_COMPLETE)
        // The update button is hidden before the dialog appears, since the new map data is already
        // in place.
        viewModel.setUpdateBtnVisible(false)
        with(DialogUtil) { showConfirmDialog(
            title = getString(StringResourceIds.more_map_setting_dialog_download_done, downloadMB),
            iconRes = DrawableResources.navi_ic_48_check,
            okBtnString = getString(StringIds.label_confirm),
            positiveListener = { }) }

    }

    private fun startDownloadWithProgress() {
        // Starts null and is set only after the progress dialog exists, so a result that arrives
        // earlier dismisses nothing. It is cleared after use so the dialog is dismissed at most
        // once per result.
        var dismissCallBack: (() -> Unit)? = null

        val onResultDownload: (MapDownloadViewModel.DownloadResult) -> Unit = { result ->
            when (result) {
                is MapDownloadViewModel.DownloadResult.Success -> {
                    viewModel.updateMapData(result.totalSize)
                    dismissCallBack?.invoke()
                    dismissCallBack = null
                }
                is MapDownloadViewModel.DownloadResult.Fail -> {
                    // On failure the error dialog is shown and the download is paused before the
                    // progress dialog is dismissed.
                    showDownloadError(result.error)
                    downloadManager.pauseDownload()
                    dismissCallBack?.invoke()
                    dismissCallBack = null
                }
                // Cancel does not invoke dismissCallBack; it only shows the cancel dialog, whose
                // dismissal resets the map mode.
                MapDownloadViewModel.DownloadResult.Cancel -> {
                    showCancelDownloadDialog()
                }
            }
        }
        // The listener is replaced on every start, so only the latest progress dialog's callback
        // receives results.
        downloadManager.resultListener = onResultDownload

        // The Compose content observes the progress LiveData, so the percentage updates while the
        // dialog is open. A null value shows as 0. Because cancelable is false, the cancel button
        // is the only way for the user to stop the download.
        val progressDialog = with(DialogUtil) { showConfirmDialog(
            title = getString(StringResourceIds.more_map_setting_dialog_downloading),
            content = {
                val progress by downloadManager.eventMapDownloadProgress.observeAsState()
                MapDownloadDialogScreen(percent = progress ?: 0f)
            },
            cancelable = false,
            cancelBtnString = getString(StringIds.label_cancel),
            negativeListener = {
                downloadManager.pauseDownload()
                onResultDownload.invoke(MapDownloadViewModel.DownloadResult.Cancel)
            }
        ) }

        if (progressDialog != null) {
            dismissCallBack = {
                if (!progressDialog.isRemoving || progressDialog.dialog?.isShowing == true) {
                    progressDialog.dismissAllowingStateLoss()
                }
            }
        }

        // The download starts only after the listener and dialog are in place, so early progress
        // and results have somewhere to go.
        downloadManager.startMapDownload()
    }

    // 망 연결 에러
    private fun showNetworkErrorDialog() {
        with(DialogUtil) { showConfirmDialog(
            title = getString(StringResourceIds.more_map_setting_network_error),
            okBtnString = getString(StringIds.label_confirm),
            positiveListener = { resetMapDownMode() },
            iconRes = DrawableResources.navi_ic_48_info
        ) }
    }

    // 캐시 삭제 시 망 연결 에러
    private fun showDeleteCacheNetworkError() {
        // Unlike the download network error, closing this dialog leaves the map mode unchanged.
        with(DialogUtil) { showConfirmDialog(
            title = getString(StringResourceIds.more_map_setting_network_error_on_delete_cache),
            okBtnString = getString(StringIds.label_confirm),
            positiveListener = {},
            iconRes = DrawableResources.navi_ic_48_info
        ) }
    }

    // 데이터 저장 공간이 부족합니다.
    private fun showNoSpaceDialog() {
        with(DialogUtil) { showConfirmDialog(
            title = getString(StringResourceIds.more_map_setting_dialog_no_space),
            msg = getString(StringResourceIds.more_map_setting_dialog_no_space_desc),
            okBtnString = getString(StringIds.label_confirm),
            onDismissListener = { resetMapDownMode() },
            positiveListener = { }
        ) }
    }

    /**
     * Free space was already checked by the caller, so confirming here only checks the network
     * again before downloading.
     */
    private fun showWifiConfirmDialog() {
        val title = getString(StringResourceIds.more_map_setting_dialog_wifi_title)
        val message = getString(StringResourceIds.more_map_setting_dialog_wifi)
        val positive = getString(StringResourceIds.more_map_setting_dialog_wifi_confirm)
        with(DialogUtil) { showConfirmDialog(
            title = title,
            msg = message,
            cancelBtnString = getString(StringResourceIds.text_cancel_btn),
            okBtnString = positive,
            negativeListener = { resetMapDownMode() },
            positiveListener = {
                // 1. 망 연결 체크
                if (DeviceUtils.isNetworkConnected(this@MapSettingActivity)) {
                    requestMapDownload()
                } else {
                    showNetworkErrorDialog()
                }
            }
        ) }
    }

    /**
     * The attempt is logged before the download starts, whatever its result.
     */
    private fun requestMapDownload() {
        analytics.sendMoreUsage(AnalyticsLogger.MoreUsageType.MAP_DOWNLOAD_TRY)
        startDownloadWithProgress()
    }

    private fun clearMapCache() {
        // With no network, the cache is not cleared and no progress dialog is shown.
        if (!DeviceUtils.isNetworkConnected(this)) {
            showDeleteCacheNetworkError()
            return
        }
        // The progress dialog stays up until eventShowDeleteCacheDoneDialog fires and
        // onDeleteCacheDoneEvent hides it.
        showProgressDialog()
        downloadManager.clearDBFile()
    }
}
