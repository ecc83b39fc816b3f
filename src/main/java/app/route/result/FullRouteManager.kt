/*
 * Requests a full driving route and stores it where the drive screen can pick it up.
 * requestFullRoute, or the scheme entry that first resolves a URI into a destination, returns at
 * once if DriveStartController already holds a route. Otherwise it checks the network, builds the
 * car configuration and runs fetchFullRoute in the activity's lifecycle scope. fetchFullRoute
 * finds the start point, builds the route option sets, requests the route, checks the first result
 * and saves it into DriveStartController's static fields before calling onSuccess. Failures go to
 * handleRouteError, which shows an error dialog carrying the original request arguments.
 */
package app.route.result

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.analytics3.PerformanceMetrics
import app.torravan.ApiContainer
import app.drive.theme2.isRequirePreferRoute
import app.drive.usecase.CarConfigProvider
import app.drive.usecase.DriveRouteUseCase
import app.drive2.NaviSdkInitializer
import app.error.createNetworkError
import app.guide.model.CarType
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.home.route.DriveStartController
import app.home.starttime.showAlterGoalDialog as showParkingLotAlterGoalDialog
import app.location5.AddressResolver
import app.location5.GetCurrentAddressUseCase
import app.navigation.ScreenNavigator
import app.poi.detail.AdviceDestinationUseCase
import app.poi.model.AdviceDestination
import app.poi.model.AdviceDestination.AdviceDestinationItem
import app.route.filter.RouteResultChecker
import app.route.filter.RouteResultTiaraLogger
import app.route2.NppPoi
import app.route2.RouteConfiguration
import app.route2.RouteOption2
import app.route2.RouteOptionSet
import app.route2.getRecommendedRouteOptionList
import app.route2.getRouteOptionList
import app.route2.getUserSettingRouteOptionList
import app.route2.mapping
import app.route2.toLegacyOption
import app.route7.AdviceDestinationReq
import app.sdk.usecase.GetSdkInitStateUseCase
import app.toast.DialogUtil
import app.util2.DeviceUtils
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import com.brisavik.navi.drive.sdk.domain.model.NPError
import drive.view.dialog.FinishResult
import drive.view.dialog.NPErrorDialogs
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object FullRouteManager : KoinComponent {

    /**
     * Each dependency is resolved lazily by Koin the first time it is read; the internal ones can
     * also be read by other code in the same module.
     */
    private val driveRouteUseCase:    DriveRouteUseCase      by inject()
    internal val carConfigProvider:        CarConfigProvider      by inject()
    private val apiContainer: ApiContainer        by inject()
    internal val addressResolver:  AddressResolver by inject()
    internal val tiaraLogger:    RouteResultTiaraLogger by inject()
    internal val getSdkInitStateUseCase:       GetSdkInitStateUseCase        by inject()
    internal val naviSdkInitializer: NaviSdkInitializer    by inject()
    internal val screenNavigator:    ScreenNavigator    by inject()
    private val adviceDestinationUseCase:    AdviceDestinationUseCase by inject()
    private val getCurrentAddressUseCase:         GetCurrentAddressUseCase by inject()
    /**
     * Built directly rather than injected, so one checker instance serves every route request,
     * because this is a singleton object.
     */
    private val routeResultChecker: RouteResultChecker     = RouteResultChecker()


    /**
     * 목적지(goal)에 대한 부가 정보(AdviceDestination)를 비동기로 조회합니다.
     *
     * - 목적지의 cid(장소 ID)가 없거나 비어 있으면 Result.failure 반환
     * - start가 null이면 현재 위치를 출발지로 사용
     * - AdviceDestinationReq를 구성해 부가 정보 조회 use case를 호출하고 결과를 Result로 래핑
     *
     * @param start 출발지 POI (null이면 현재 위치 사용)
     * @param goal  목적지 POI (cid 필요)
     * @return Result<AdviceDestination> 목적지 부가 정보
     */
    private suspend fun getAdviceInfo(
        start: NppPoi?,
        goal: NppPoi
    ): Result<AdviceDestination> {
        return try {
            val cid = goal.location.poiId
                ?: return Result.failure(Exception("cid 없음"))
            if (cid.isBlank()) {
                return Result.failure(Exception("cid 없음"))
            }

            val safeStartPoi = start
                ?: getCurrentAddressUseCase()
                    .getOrThrow()

            val req = AdviceDestinationReq(
                start = AdviceDestinationReq.Start(
                    x = safeStartPoi.location.pos.x.toInt(),
                    y = safeStartPoi.location.pos.y.toInt(),
                    rpflag = safeStartPoi.location.rpFlag,
                    name = safeStartPoi.location.name
                ),
                goal = AdviceDestinationReq.Goal(
                    x = goal.location.pos.x.toInt(),
                    y = goal.location.pos.y.toInt(),
                    rpflag = goal.location.rpFlag,
                    name = goal.location.name,
                    cid = cid
                )
            )

            val advice = adviceDestinationUseCase(req).getOrThrow()
            Result.success(advice)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }


    /**
     * 전체 경로를 계산하는 내부 함수입니다.
     *
     * - 출발지가 null이면 현재 위치 기반으로 출발지를 조회합니다.
     * - 경로 옵션 조합과 교통 이벤트 회피 조건, 경로 설정(RouteConfiguration)으로
     *   경로 요청 함수(invokeForRouteResult)를 호출합니다.
     * - 경로 결과를 검증한 뒤 DriveStartController에 저장하고 onSuccess를 호출합니다.
     * - 실패 시 에러 팝업을 표시합니다.
     *
     * @param activity 현재 액티비티(다이얼로그 등 UI 처리용)
     * @param startPoi 출발지(null이면 현재 위치 조회)
     * @param endPoi 목적지
     * @param viaPoiList 경유지 리스트(옵션)
     * @param isActivityFinish 액티비티 종료 여부
     * @param isMultiRoute 다중 경로 여부
     * @param ignoreTraffic 교통 이벤트 회피 여부
     * @param externalIsTruckOn 트럭차량 모드 여부
     * @param externalRouteOption 외부에서 지정한 경로 옵션
     * @param config 경로 설정
     * @param onSuccess 성공 시 실행할 콜백
     */
    internal suspend fun fetchFullRoute(
        activity: AppCompatActivity,
        startPoi : NppPoi?,
        endPoi : NppPoi,
        viaPoiList : List<NppPoi>?,
        isActivityFinish : Boolean,
        isMultiRoute : Boolean,
        ignoreTraffic : Boolean = false,
        externalIsTruckOn : Boolean? = null,
        externalRouteOption : RouteOption2? = null,
        config : RouteConfiguration,
        onSuccess: () -> Unit
    ){
        // A loading dialog is shown at the start; each of the three outcome branches below
        // dismisses it before showing an error or calling onSuccess.
        DialogUtil.showLoading(activity)

        // 1. 현재 위치에서 출발지 조회
        var safeStartPoi = startPoi
        // A null startPoi means the route starts at the current location. If that lookup fails,
        // the flow stops here and the error is routed through handleRouteError with the original
        // null startPoi, so a retry from the dialog looks the location up again.
        if (startPoi == null) {
            val startPoiResult = getCurrentAddressUseCase()
            if (startPoiResult.isFailure) {
                DialogUtil.dismissLoading(activity)
                handleRouteError(
                    e = startPoiResult.exceptionOrNull()!!,
                    activity = activity,
                    externalIsTruckOn = externalIsTruckOn,
                    externalRouteOption = externalRouteOption,
                    config = config,
                    startPoi = startPoi,
                    endPoi = endPoi,
                    viaPoiList = viaPoiList,
                    isActivityFinish = isActivityFinish,
                    isMultiRoute = isMultiRoute,
                    ignoreTraffic = ignoreTraffic,
                    onSuccess = onSuccess
                )
                return
            }
            // Only reached after isFailure was false, so this reads the successful value.
            safeStartPoi = startPoiResult.getOrNull()
        }

        // With an explicit external option the result is always one set with isUserSetting =
        // false. For example, an avoidSet of {RouteAvoidNone} with truck mode on yields the
        // options from getRouteOptionList plus one extra recommended-priority option that avoids
        // RouteAvoidSZone.
        val optionSetList: List<RouteOptionSet> = if (externalRouteOption != null) {
            var optionList = externalRouteOption.avoidSet.getRouteOptionList()
            if (externalIsTruckOn == true && externalRouteOption.avoidSet.contains(RouteAvoidType.RouteAvoidNone)) {
                optionList = optionList + RouteOption2(
                    RoutePriority.RoutePriorityRecommend,
                    setOf(RouteAvoidType.RouteAvoidSZone)
                )
            }
            listOf(
                RouteOptionSet(
                    optionList = optionList,
                    isUserSetting = false
                )
            )
        } else {
            // The fourth argument tells isRequirePreferRoute whether the caller gave the start
            // point explicitly (true) or whether it came from the current location (false).
            val isRequirePreferRoute = isRequirePreferRoute(safeStartPoi!!, endPoi, viaPoiList, startPoi != null, apiContainer)
            val routeOptionList = getUserSettingRouteOptionList()
            // When the user has saved route options, two sets are requested: the recommended set
            // first, then the user's set flagged isUserSetting = true. A null or empty user list
            // leaves only the recommended set.
            val optionSetList = if (!routeOptionList.isNullOrEmpty()) {
                listOf(
                    RouteOptionSet(
                        optionList = getRecommendedRouteOptionList(requirePreferRoute = isRequirePreferRoute),
                        isUserSetting = false
                    ),
                    RouteOptionSet(
                        optionList = routeOptionList,
                        isUserSetting = true
                    )
                )
            } else {
                listOf(
                    RouteOptionSet(
                        optionList = getRecommendedRouteOptionList(requirePreferRoute = isRequirePreferRoute),
                        isUserSetting = false
                    )
                )
            }

            optionSetList
        }
        // When ignoreTraffic is true, RouteAvoidRoadEvent is appended to every option in every
        // set. The set structure and the order of options are kept, so later steps can match
        // results back to their sets.
        val optionSetListReflectTraffic = optionSetList.map { optionSet ->
            val modifiedOptions = optionSet.optionList.map { option ->
                if (ignoreTraffic) {
                    option.appendAvoid(RouteAvoidType.RouteAvoidRoadEvent)
                } else {
                    option
                }
            }
            optionSet.copy(optionList = modifiedOptions)
        }

        // The sets are flattened in order for the request. For example, 3 recommended and 2 user
        // options become 5 legacy options, with the recommended ones first. The unflattened
        // optionSetListReflectTraffic is kept so that mapping can pair the returned routes back to
        // their sets.
        val optionList = optionSetListReflectTraffic.flatMap { it.optionList }
        val optionConvertList = optionList.map { it.toLegacyOption() }
        val result = driveRouteUseCase.invokeForRouteResult(safeStartPoi, endPoi, viaPoiList, isMultiRoute, config, optionConvertList)
        if (result.isSuccess) {
            val fullroute = result.getOrNull()!!
            DialogUtil.dismissLoading(activity)
            val routeResultList = optionSetListReflectTraffic.mapping(fullroute.routeResultList)
            // Only the first mapped pair is validated. Its second element is the route result
            // passed to the checker; if it fails the check, the whole request is treated as
            // failed, even when other routes came back.
            val representativeRouteResult = routeResultList.first()

            // 경로 결과 검증
            val npRouteCheck = routeResultChecker.check(representativeRouteResult.second, true)
            // A check failure is wrapped in NPException.NPRouteException so that handleRouteError
            // shows the dialog for the checker's NPError.
            if (npRouteCheck is RouteResultChecker.RouteCheckResult.Error) {
                handleRouteError(
                    e = NPException.NPRouteException(npRouteCheck.npError),
                    activity = activity,
                    externalIsTruckOn = externalIsTruckOn,
                    externalRouteOption = externalRouteOption,
                    config = config,
                    startPoi = startPoi,
                    endPoi = endPoi,
                    viaPoiList = viaPoiList,
                    isActivityFinish = isActivityFinish,
                    isMultiRoute = isMultiRoute,
                    ignoreTraffic = ignoreTraffic,
                    onSuccess = onSuccess
                )
            } else {
                // These static fields pass the result to the next screen. While inputFullRoute is
                // non-null, requestFullRoute calls onSuccess straight away and makes no new
                // request.
                DriveStartController.inputFullRoute = fullroute
                DriveStartController.inputOptionSet = optionSetListReflectTraffic
                DriveStartController.schemeSelectedOption = externalRouteOption
                onSuccess()
                // The route-request timing metric is stopped only on success; the failure branch
                // below cancels it and also the home-to-drive metric.
                PerformanceMetrics.metricStop(PerformanceMetrics.metricRequestFullRouteToRouteResult)
            }
        } else {
            // Non-null because result.isSuccess was false.
            val e: Throwable = result.exceptionOrNull()!!
            DialogUtil.dismissLoading(activity)
            PerformanceMetrics.metricCancel(PerformanceMetrics.metricRequestFullRouteToRouteResult)
            PerformanceMetrics.metricCancel(PerformanceMetrics.metricHomeToDrive)
            handleRouteError(e, activity, externalIsTruckOn, externalRouteOption = externalRouteOption, config = config,startPoi = startPoi, endPoi = endPoi, viaPoiList = viaPoiList, isActivityFinish = isActivityFinish, isMultiRoute = isMultiRoute, ignoreTraffic = ignoreTraffic, onSuccess = onSuccess)
        }
    }

    /**
     * 목적지 변경 안내 다이얼로그를 표시합니다.
     */
    internal fun showAlterGoalDialog(
        activity: AppCompatActivity,
        goalPoi: NppPoi,
        destination: AdviceDestinationItem,
        onPositive: (NppPoi) -> Unit,
        onNegative: () -> Unit
    ) {
        // Forwards to the imported parking-lot dialog. onPositive always receives the original
        // goalPoi, never a point taken from the advice destination, so the caller must derive any
        // new goal itself.
        showParkingLotAlterGoalDialog(
            context = activity,
            originGoalPoi = goalPoi,
            adviceDestination = destination,
            onPositive = {
                onPositive.invoke(goalPoi)
            },
            onNegative = {
                onNegative.invoke()
            }
        )
    }

    /**
     * 경로 생성 과정 중 발생한 에러(e)를 처리합니다.
     *
     * - NPException일 때만 에러 팝업(NPErrorDialog)을 표시하며,
     *   팝업의 동작은 전달된 경로 요청 정보로 처리됩니다.
     *
     * @param e 발생한 Throwable 에러 객체
     * @param activity 현재 화면(다이얼로그 처리용)
     * @param externalIsTruckOn 트럭 모드 여부
     * @param externalRouteOption 외부에서 지정한 경로 옵션
     * @param config 경로 설정
     * @param startPoi 출발지
     * @param endPoi 목적지
     * @param viaPoiList 경유지 리스트
     * @param isActivityFinish 액티비티 종료 여부
     * @param isMultiRoute 다중 경로 여부
     * @param ignoreTraffic 교통 이벤트 회피 여부
     * @param onSuccess 성공 콜백
     */
    private fun handleRouteError(
        e: Throwable,
        activity: AppCompatActivity,
        externalIsTruckOn: Boolean?,
        externalRouteOption: RouteOption2?,
        config: RouteConfiguration,
        startPoi: NppPoi?,
        endPoi: NppPoi,
        viaPoiList: List<NppPoi>?,
        isActivityFinish: Boolean,
        isMultiRoute: Boolean,
        ignoreTraffic: Boolean,
        onSuccess: () -> Unit
    ) {
        // Only NPException errors get a dialog, whose RouteEventHandler holds the original request
        // arguments. Any other Throwable ends the flow with no message, and by then the callers
        // have already dismissed the loading dialog.
        if (e is NPException) {
            val npError: NPError = e.error
            NPErrorDialogs.showNPErrorDialog(
                activity.supportFragmentManager, activity, npError,
                RouteEventHandler(
                    activity = activity,
                    isActivityFinish = isActivityFinish,
                    startPoi = startPoi,
                    endPoi = endPoi,
                    viaPoiList = viaPoiList,
                    isMultiRoute = isMultiRoute,
                    externalIsTruckOn = externalIsTruckOn,
                    externalRouteOption = externalRouteOption,
                    config = config,
                    onSuccess = onSuccess
                )
            )
        }
    }

    /**
     * 전체 경로를 요청합니다.
     *
     * - 이미 계산된 경로가 있으면 바로 onSuccess를 호출합니다.
     * - 네트워크가 연결되어 있지 않으면 네트워크 에러 팝업을 표시합니다.
     */
    fun requestFullRoute(
        activity: AppCompatActivity,
        endPoi: NppPoi,
        startPoi: NppPoi? = null,
        viaPoiList: List<NppPoi>? = null,
        externalIsTruckOn: Boolean? = null,
        externalRouteOption: RouteOption2? = null,
        externalCarType: CarType? = null,
        externalCarWeight: Int? = null,
        externalCarHeight: Int? = null,
        isActivityFinish: Boolean = false,
        onFail: (() -> Unit)? = null,
        onSuccess: () -> Unit
    ) {
        // A route left over from an earlier request satisfies this call without looking at the new
        // endPoi, startPoi or options.
        if (DriveStartController.inputFullRoute != null) {
            onSuccess()
            return
        }
        // Without a network, a network error dialog with an empty handler is shown. This is the
        // only place where onFail is called; later failures inside fetchFullRoute report only
        // through dialogs.
        if (!DeviceUtils.isNetworkConnectedNotContext()) {
            NPErrorDialogs.showNPErrorDialog(activity.supportFragmentManager, activity, createNetworkError()) { }
            onFail?.invoke()
            return
        }
        activity.lifecycleScope.launch {
            // The optional car type, height and weight are turned into the RouteConfiguration used
            // for this request.
            val config = carConfigProvider(externalCarType, externalCarHeight, externalCarWeight)
            // Requests from this entry point always ask for multiple routes.
            fetchFullRoute(
                activity = activity,
                startPoi = startPoi,
                endPoi = endPoi,
                viaPoiList = viaPoiList,
                isActivityFinish = isActivityFinish,
                isMultiRoute = true,
                externalIsTruckOn = externalIsTruckOn,
                externalRouteOption = externalRouteOption,
                config = config,
                onSuccess = onSuccess
            )
        }
    }

    /**
     * 스킴 URI로 전달된 목적지로 전체 경로를 요청합니다.
     */
    fun requestPreFullRoutePageFromScheme(
        activity: AppCompatActivity,
        schemeUri: Uri,
        isActivityFinish: Boolean = false,
        onSuccess: () -> Unit
    ) {
        activity.lifecycleScope.launch {
            // If the URI cannot be resolved into a destination, the coroutine ends silently: no
            // dialog is shown and onSuccess is never called.
            val endPoi = addressResolver(schemeUri).getOrNull() ?: return@launch
            requestFullRoute(
                activity = activity,
                endPoi = endPoi,
                isActivityFinish = isActivityFinish,
                onSuccess = onSuccess
            )
        }
    }

    private val emptyOnDoneCB: (FinishResult) -> Unit = {}
}
