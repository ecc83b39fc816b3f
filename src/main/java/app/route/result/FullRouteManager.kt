package app.route.result

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.analytics3.PerformanceMetrics
import app.drive2.NaviSdkInitializer
import app.guide.model.CarType
import app.guide.model.InitState
import app.home.route.DriveStartController
import app.lab2.AppSettings
import app.navi.route.NaviState
import app.poi.model.AdviceDestinationItem
import app.poi.model.getOrNull
import app.route2.NppPoi
import app.route2.RouteConfiguration
import app.route2.RouteOption2
import app.toast.DialogUtil
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import drive.view.dialog.FinishResult
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * 프로젝트 전역에서 전체 경로 요청을 담당하는 매니저
 * @warning 필요 시 SDK 초기화 후 경로요청
 */
object FullRouteManager : KoinComponent {

    private val routeOptionProvider: NaviSdkInitializer by inject()

    /**
     * UI 레벨에서 사용되는 전역 경로요청 시작 함수 (범용 트리거)
     * @param activity AppCompatActivity
     * @param nppPoi2 목적지 위치
     * @param nppPoi1 시작 위치
     * @param through 경유지 장소배열
     * @param routeFlag 경로요청에 그대로 전달되는 값
     * @param routeOption 경로 옵션
     * @param carType CarType
     * @param build Int?
     * @param fuelType Int?
     * @param priority 경로요청에 그대로 전달되는 값
     * @param onError 에러 콜백 (SDK 초기화 실패 후 재시도 시 그대로 전달)
     * @param onFinish 경로요청 콜백함수
     */
    fun requestFullRoute(
        activity: AppCompatActivity,
        nppPoi2: NppPoi,
        nppPoi1: NppPoi,
        through: List<NppPoi>,
        routeFlag: Boolean?,
        routeOption: RouteOption2,
        carType: CarType,
        build: Int?,
        fuelType: Int?,
        priority: Boolean,
        onError: () -> Unit,
        onFinish: () -> Unit,
    ) {
        // Everything runs in the activity's lifecycle scope, so a pending request and its dialogs
        // stop when the activity is destroyed.
        activity.lifecycleScope.launch {
            PerformanceMetrics.metricStart(PerformanceMetrics.metricRequestFullRouteToRouteResult)

            DialogUtil.showLoading(activity)

            // The SDK is initialized here only when the map is not already initialized; otherwise
            // routing proceeds directly.
            val initializeMap = mapSettings()
            if (initializeMap != InitState.InitStateInitialized) {
                Timber.e("===== request initSdk!!! $initializeMap")

                val error = routeOptionProvider.initializeNaviSDK().exceptionOrNull()
                // Only an NPException stops the request. A success or any other failure falls
                // through to routing.
                if (error is NPException) {
                    Timber.e("===== request onFailureWithNPException $error")

                    // The loading dialog is dismissed and both timing metrics are cancelled before
                    // the retry dialog appears. A retry calls requestFullRoute again from the
                    // start, which restarts the metric and the loading dialog.
                    DialogUtil.dismissLoading(activity)
                    PerformanceMetrics.metricCancel(PerformanceMetrics.metricRequestFullRouteToRouteResult)
                    PerformanceMetrics.metricCancel(PerformanceMetrics.metricHomeToDrive)
                    routeOptionProvider.showSdkInitFailDialog(
                        activity,
                        error.error,
                        {
                            requestFullRoute(
                                activity,
                                nppPoi2, nppPoi1, through, routeFlag,
                                routeOption, carType, build, fuelType, priority,
                                onError, onFinish)
                        },
                        {})
                    // No route is requested after a failed initialization unless the user retries.
                    return@launch
                }
            }

            // B2B 이거나 다중경로 설정이 켜져 있으면 다중경로로 요청
            val isMultiRoute = NaviState.isTypeB2B() || AppSettings.getInstance().multiRoute
            // The configuration is built once and shared by the direct request and both dialog
            // callbacks.
            val configuration = routeConfigurationOf(carType, fuelType, build)

            // A failed advice lookup becomes null and is treated as having no advice.
            val valetAndAlterParkingInfoOpt = getAdviceInfo(nppPoi1, nppPoi2).getOrNull()
            val valetInfoOpt = valetAndAlterParkingInfoOpt?.getOrNull(AdviceDestinationItem.Advice.Type.GUIDE_VALET)
            val alterParkingInfoOpt = valetAndAlterParkingInfoOpt?.getOrNull(AdviceDestinationItem.Advice.Type.ALTER_PARKING)

            // The loading dialog is dismissed whenever either advice exists, even if its popup is
            // then skipped as already shown.
            if (valetInfoOpt != null || alterParkingInfoOpt != null)
                DialogUtil.dismissLoading(activity)

            // 안내된 대체 목적지를 선택하면 새 목적지로 경로요청
            val onDoneAlterGoal: (newGoal: NppPoi) -> Unit = {
                activity.lifecycleScope.launch {
                    fetchFullRoute(activity, nppPoi1, it, through, priority, isMultiRoute, routeFlag = routeFlag, routeOption = routeOption, configuration = configuration, onFinish = onFinish)
                }
            }
            // 대체 목적지를 거절하면 원래 목적지로 경로요청
            val onDeclineAlterGoal: () -> Unit = {
                activity.lifecycleScope.launch {
                    fetchFullRoute(activity, nppPoi1, nppPoi2, through, priority, isMultiRoute, routeFlag = routeFlag, routeOption = routeOption, configuration = configuration, onFinish = onFinish)
                }
            }

            // Alter-parking advice takes precedence over valet advice, so at most one popup
            // appears per request.
            alterParkingInfoOpt?.let { advice ->
                if (DriveStartController.shownAlterParkingPopupPoi == null ||
                    DriveStartController.shownAlterParkingPopupPoi?.equalsPoi(nppPoi2) != true) { // Prev Show 실패했을 경우 && Prev Show 한 POI != Current POI
                    // The destination is recorded before the popup is shown. A repeat request for
                    // the same destination then skips the popup and routes directly.
                    DriveStartController.shownAlterParkingPopupPoi = nppPoi2
                    showAlterGoalDialog(activity, nppPoi2, advice, onDone = onDoneAlterGoal, cancel = onDeclineAlterGoal)
                    // The route is then requested only from the dialog's accept or decline
                    // callback.
                    return@launch
                }
            }
            valetInfoOpt?.let { advice ->
                if (DriveStartController.shownValetGoalPopupPoi == null ||
                    DriveStartController.shownValetGoalPopupPoi?.equalsPoi(nppPoi2) != true) { // Prev Show 실패했을 경우 && Prev Show 한 POI != Current POI
                    DriveStartController.shownValetGoalPopupPoi = nppPoi2
                    showAlterGoalDialog(activity, nppPoi2, advice, onDone = onDoneAlterGoal, cancel = onDeclineAlterGoal)
                    return@launch
                }
            }

            // This point is reached when there is no advice, or when its popup was already shown
            // for this destination.
            fetchFullRoute(activity, nppPoi1, nppPoi2, through, priority, isMultiRoute, routeFlag = routeFlag, routeOption = routeOption, configuration = configuration, onFinish = onFinish)
        }
    }

    /**
     * [requestFullRoute] 과정 중 조건에 따라 설정된 전체 경로요청 함수
     */
    private suspend fun fetchFullRoute(
        activity: AppCompatActivity,
        nppPoi1: NppPoi,
        nppPoi2: NppPoi,
        through: List<NppPoi>,
        priority: Boolean,
        useMultiRoute: Boolean,
        autoReRoute: Boolean = false,
        routeFlag: Boolean?,
        routeOption: RouteOption2,
        configuration: RouteConfiguration,
        onFinish: () -> Unit
    ) {
        routeOptionProvider.fetchFullRoute(
            activity,
            nppPoi1, nppPoi2, through, priority, useMultiRoute, autoReRoute, routeFlag, routeOption, configuration, onFinish
        )
    }

    private val emptyOnDoneCB: (FinishResult) -> Unit = {}

}
