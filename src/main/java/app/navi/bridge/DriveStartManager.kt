/*
 * Starts turn-by-turn driving from an activity in a set order: a storage check, then conversion of
 * the destination and via points, then the current address as the start point. A route request
 * follows, and when it succeeds the drive is prepared and launched through DriveFacade. Each
 * asynchronous step runs in the activity's lifecycleScope, so pending work stops when that
 * activity is destroyed. If routing fails with an NPException, an error dialog appears. Its
 * choices run processRoute again with the same arguments, or with road events avoided, or pass the
 * action to the caller's NaviCallback.
 */
package app.navi.bridge

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.torravan.ApiContainer
import app.design.DrawableResources
import app.drive.usecase.CarConfigProvider
import app.drive.usecase.DriveRouteUseCase
import app.drive.usecase.RouteOptionProvider
import app.drive3.DriveFacade
import app.guide.model.RouteAvoidType
import app.lab2.AppSettings
import app.location5.GetCurrentAddressUseCase
import app.map.model3.RichLocation
import app.map2.CheckDriveAvailableMemoryUseCase
import app.res2.StringIds
import app.route2.FullRoute
import app.route2.NppPoi
import app.route2.RouteOption2
import app.route2.toLegacyOption
import app.sdk.usecase.GetSdkInitStateUseCase
import app.toast.DialogUtil
import app.util4.CrashLogger
import app.util4.SchemeUtils
import app.vertical.DriveMode
import com.brisavik.navi.drive.activity.KNBaseActivity
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import drive.view.dialog.FinishResult
import drive.view.dialog.NPErrorDialogs
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Implementing KoinComponent lets the `by inject()` fields below be resolved lazily from Koin on
 * first access, not when the object is created.
 */
object DriveStartManager : KoinComponent {

    private val routeOptionBuilder: RouteOptionProvider by inject()
    private val getSdkInitStateUseCase: GetSdkInitStateUseCase by inject()
    private val getCurrentAddressUseCase: GetCurrentAddressUseCase by inject()
    private val carConfigProvider: CarConfigProvider by inject()
    private val routeEngine: DriveRouteUseCase by inject()
    private val apiContainer: ApiContainer by inject()
    /**
     * Despite the field name, only its Boolean invoke() result is used: false means a new drive is
     * refused with the storage warning.
     */
    private val driveSettings: CheckDriveAvailableMemoryUseCase by inject()

    /**
     * Entry point for callers. It returns at once, and all routing happens later on the main
     * thread and in the activity's coroutine scope.
     */
    fun processStartDrive(
        activity: KNBaseActivity,
        dest: RichLocation,
        viaList: List<RichLocation>,
        processRouteStateListener: NaviCallback
    ) {
        // Because `&&` short-circuits, the storage check runs only when no guidance is active.
        // While guiding, a new route is always attempted.
        if (!SchemeUtils.isGuiding() && !driveSettings.invoke()) {
            showMinSizeWarning(activity)
            return
        }

        // zipWith pairs the converted destination with the converted via list and emits once both
        // are ready. An error from either conversion reaches the second subscribe lambda, where it
        // is only logged.
        NppoiConverter.getConvertNppoiObservable(dest)
            .zipWith(NppoiConverter.getConvertNppoiListObservable(viaList)) { destPoi, viaList -> Pair(destPoi, viaList) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { (destination, viaPoints) ->
                activity.lifecycleScope.launch {
                    // The current address becomes the start point. If it cannot be resolved, the
                    // failure is only logged, no route is requested, and the callback is never
                    // told.
                    getCurrentAddressUseCase.invoke()
                        .onSuccess { startNppoi ->
                            processRoute(activity, startNppoi, destination, viaPoints, false, processRouteStateListener)
                        }
                        .onFailure { e -> Timber.d(e) }
                }
            },
            { Timber.d(it) }
        )
    }

    /**
     * Informational dialog whose confirm action does nothing. The caller has already returned, so
     * dismissing it simply abandons the start.
     */
    private fun showMinSizeWarning(activity: AppCompatActivity) {
        DialogUtil.showConfirmDialog(
            context = activity,
            title = activity.getString(StringIds.storige_size_min_popup_title),
            message = activity.getString(StringIds.storige_size_min_popup_message),
            iconRes = DrawableResources.navi_ic_48_info,
            confirmText = activity.getString(StringIds.label_confirm),
            confirmListener = {}
        )
    }

    /**
     * DriveFacade calls must keep this order: insurance preparation, then drive preparation with
     * the routes, then start.
     */
    private suspend fun runDriveStart(
        activity: KNBaseActivity,
        fullRoute: FullRoute,
        routeOption: RouteOption2
    ) {
        val trip = fullRoute.trip
        val preRoute = fullRoute.preRoute
        val resultList = fullRoute.routeResultList
        
        // Failed per-route results are dropped. For example, three results with one failure hand
        // two routes to prepareDrive.
        val successfulRoutes = resultList.mapNotNull { result -> 
            result.getOrNull() 
        } 
        
        val melneNoApi = apiContainer.melneNoApi
        // The `== true` check below treats a null setting the same as false.
        val isCarInsuranceAutoApplyInDrive = melneNoApi.getMelneNoAutoApplyInDrive()
        
        DriveFacade.prepareIns(DriveMode.Drive_Normal, trip.transId, isTurnOnMelneNo = isCarInsuranceAutoApplyInDrive == true)
        DriveFacade.prepareDrive(trip, successfulRoutes, routeOption.priority, routeOption.avoidSet, preRoute)
        DriveFacade.start(activity)
    }

    /**
     * Wraps the suspending start in the activity's lifecycleScope, so it is cancelled along with
     * that activity.
     */
    private fun startRouteDrive(activity: KNBaseActivity, fullRoute: FullRoute, routeOption: RouteOption2) {
        activity.lifecycleScope.launch {
            runDriveStart(activity, fullRoute, routeOption)
        }
    }

    /**
     * isWithoutRei selects whether road events are avoided. Both error dialogs re-enter this
     * method, so a retry can follow a retry without limit while the user keeps choosing it.
     */
    private fun processRoute(
        activity: KNBaseActivity,
        startNppoi: NppPoi,
        destination: NppPoi,
        viaPoints: List<NppPoi>,
        isWithoutRei: Boolean,
        processRouteStateListener: NaviCallback
    ) {
        activity.lifecycleScope.launch {
            // Crash-log breadcrumb recording the runtime class name of the current SDK init state.
            CrashLogger.log("TeltevioDriveManager.processRoute() NPTrip.create() ${getSdkInitStateUseCase.invoke().javaClass.name}")

            val carConfig = carConfigProvider.invoke()

            // The loading view shown here is hidden on both the success and failure paths below.
            processRouteStateListener.showLoadingView()
            val baseOption = routeOptionBuilder.invoke()
            // With isWithoutRei true, RouteAvoidRoadEvent is added to the base option. That same
            // option is later passed to prepareDrive, so the drive keeps the avoid set and
            // priority used for routing.
            val routeOptionToApply: RouteOption2 = if (isWithoutRei) {
                baseOption.appendAvoid(RouteAvoidType.RouteAvoidRoadEvent)
            } else {
                baseOption
            }
            // The stored multiRoute setting is passed straight through as the priority index for
            // the route request.
            val priorityIndex = AppSettings.getInstance().multiRoute
            
            // Only one option is requested, converted to the legacy form and wrapped in a
            // single-element list.
            routeEngine.invokeForDrive(startNppoi, destination, viaPoints, priorityIndex, carConfig, listOf(routeOptionToApply.toLegacyOption())).onSuccess { fullRoute ->
                processRouteStateListener.hideLoadingView()
                startRouteDrive(activity, fullRoute, routeOptionToApply)
            }.onFailure { e ->
                processRouteStateListener.hideLoadingView()
                // Failures that are not NPException only hide the loading view, with no dialog or
                // callback.
                if (e is NPException) {
                    handleProcessError(e, activity, startNppoi, destination, viaPoints, isWithoutRei, processRouteStateListener)
                }
            }
        }
    }

    /**
     * Each branch builds a listener that captures the original arguments, so retry repeats the
     * request with the same isWithoutRei value. Any other NPException subtype is ignored.
     */
    private fun handleProcessError(
        npException: NPException,
        activity: KNBaseActivity,
        startNppoi: NppPoi,
        destination: NppPoi,
        viaPoints: List<NppPoi>,
        isWithoutRei: Boolean,
        processRouteStateListener: NaviCallback
    ) {
        when (npException) {
            is NPException.NPPreRouteException -> {
                showPreRouteError(
                    activity,
                    npException,
                    object : NaviActionListener {
                        override fun retry() {
                            processRoute(
                                activity,
                                startNppoi,
                                destination,
                                viaPoints,
                                isWithoutRei,
                                processRouteStateListener
                            )
                        }

                        // For a pre-route error, the callback gets first chance to handle the
                        // ignore action. Only when it returns false is the route requested again
                        // with road events avoided.
                        override fun ignoreRei() {
                            val handled = processRouteStateListener.handleRetryYugoDisableAction()
                            if (!handled) {
                                processRoute(activity, startNppoi, destination, viaPoints, true, processRouteStateListener)
                            }
                        }

                        override fun stopRoute() {
                            processRouteStateListener.stopRoute()
                        }

                        override fun shutdown() {
                            processRouteStateListener.shutdown()
                        }

                        override fun navigateToTruckSetting() {
                            Log.e("godgod", "navigateToTruckSetting")
                        }
                    }
                )
            }
            is NPException.NPRouteException -> {
                showRouteError(
                    activity,
                    npException,
                    object : NaviActionListener {
                        override fun retry() {
                            processRoute(
                                activity,
                                startNppoi,
                                destination,
                                viaPoints,
                                isWithoutRei,
                                processRouteStateListener
                            )
                        }

                        // Unlike the pre-route case, the callback is not consulted here: ignore
                        // always re-requests the route with road events avoided.
                        override fun ignoreRei() {
                            processRoute(activity, startNppoi, destination, viaPoints, true, processRouteStateListener)
                        }

                        override fun stopRoute() {
                            processRouteStateListener.stopRoute()
                        }

                        override fun shutdown() {
                            processRouteStateListener.shutdown()
                        }

                        override fun navigateToTruckSetting() {
                            Log.e("godgod", "navigateToTruckSetting")
                        }
                    }
                )
            }
            else -> {}
        }
    }

    private fun showPreRouteError(
        activity: AppCompatActivity,
        npException: NPException.NPPreRouteException,
        errorDialogActionListener: NaviActionListener
    ) {
        // Only the ignore, retry, stop-route and truck-setting results are forwarded to the listener.
        NPErrorDialogs.showNPErrorDialog(activity.supportFragmentManager, activity, npException.error) { dialogResult ->
            when (dialogResult) {
                is FinishResult.IgnoreResult -> errorDialogActionListener.ignoreRei()
                is FinishResult.RetryResult -> errorDialogActionListener.retry()
                is FinishResult.StopRouteResult -> errorDialogActionListener.stopRoute()
                is FinishResult.DialogResult -> {}
                is FinishResult.NavigateToTruckSettingResult -> errorDialogActionListener.navigateToTruckSetting()
            }
        }
    }

    private fun showRouteError(
        activity: AppCompatActivity,
        npException: NPException.NPRouteException,
        errorDialogActionListener: NaviActionListener
    ) {
        // Dialog results map exactly as in showPreRouteError, and a plain DialogResult is dropped.
        NPErrorDialogs.showNPErrorDialog(activity.supportFragmentManager, activity, npException.error) { dialogResult ->
            when (dialogResult) {
                is FinishResult.IgnoreResult -> errorDialogActionListener.ignoreRei()
                is FinishResult.RetryResult -> errorDialogActionListener.retry()
                is FinishResult.StopRouteResult -> errorDialogActionListener.stopRoute()
                is FinishResult.DialogResult -> {}
                is FinishResult.NavigateToTruckSettingResult -> errorDialogActionListener.navigateToTruckSetting()
            }
        }
    }
}
