/*
 * Starts route guidance or a free drive from a screen by checking network and memory, making sure
 * the navigation SDK is initialized, requesting a route, and handing the result to DriveManager.
 * Progress visibility is published through a LiveData, and one-shot UI events go through a shared
 * flow. Dialogs that need an answer carry a CompletableDeferred, and the coroutine stays suspended
 * until the UI completes it. Retries are done by calling the same method again, either
 * requestRoute or the start method, rather than by looping. All coroutine work runs in
 * viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package app.drive2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics2.AnalyticsLogger
import app.analytics3.PerformanceMetrics
import app.cruise.GuideStartPage
import app.cruise.GuideStartType
import app.data.api.DestinationRepository
import app.destination.Destination2
import app.destination.toPlaceInfo
import app.destination.repository.PlaceDestinationSaver
import app.drive.usecase.CarConfigProvider
import app.drive.usecase.DriveRouteUseCase
import app.drive.usecase.RouteOptionProvider
import app.drive2.DriveStartViewModel.UiEvent.ErrorEvent.ErrorAction
import app.drive3.DriveFacade
import app.error.createNetworkError
import app.error.createUnknownError
import app.guide.model.InitState
import app.guide.model.RouteAvoidType
import app.lab2.AppSettings
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.location5.GetCurrentAddressUseCase
import app.map2.CheckDriveAvailableMemoryUseCase
import app.place.PlaceInfo
import app.route2.FullRoute
import app.route2.NppPoi
import app.route2.RouteConfiguration
import app.route2.RouteOption
import app.route2.RouteOption2
import app.route2.toLegacyOption
import app.sdk.usecase.GetSdkInitStateUseCase
import app.util2.DeviceUtils
import app.util4.CrashLogger
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import com.brisavik.navi.drive.sdk.domain.model.NPError
import com.brisavik.navi.home.util.toNPPoi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import timber.log.Timber

/**
 * Two GetSdkInitStateUseCase instances are injected. npSdkInitStateUseCase decides whether the SDK
 * must be initialized, while sdkInitStateUseCase is only read for the crash log line.
 */
class DriveStartViewModel(
    private val destinationRepository: DestinationRepository,
    private val baseLogger: AnalyticsLogger,
    internal val getDefaultRouteOptionUseCase: RouteOptionProvider,
    internal val npRecentGPSPoiUseCase: GetCurrentAddressUseCase,
    internal val setRecentDestinationUseCase: PlaceDestinationSaver,
    internal val sdkInitStateUseCase: GetSdkInitStateUseCase,
    internal val routeConfigurationUseCase: CarConfigProvider,
    private val fullRouteUseCase: DriveRouteUseCase,
    private val checkDriveAvailableMemoryUseCase: CheckDriveAvailableMemoryUseCase,
    private val npSdkInitStateUseCase: GetSdkInitStateUseCase,
    internal val npdrivePlugin: NaviSdkInitializer
) : ViewModel(), KoinComponent, LiveDataHelper {

    /**
     * The screen a drive was started from, which trackStartScreen maps to a page and type for
     * DriveFacade.
     */
    enum class StartScreen {
        HOME,
        RECENT,
        PLACE
    }

    /**
     * Written only inside this class; the public view is read-only.
     */
    private val _showProgress = MutableLiveData<Boolean>()

    /** ProgressBar 표시 여부 */
    val isShowProgress: LiveData<Boolean>
        get() = _showProgress

    /**
     * Created with no replay and no buffer, so an event emitted while nothing collects is not
     * delivered to a later collector.
     */
    private val _uiEvent = MutableSharedFlow<Event2<UiEvent>>()
    val uiEvent: SharedFlow<Event2<UiEvent>> = _uiEvent

    /**
     * The page stays MAIN unless the start screen is RECENT, and the type stays MAIN for any
     * destination id other than "_home" or "_work". For example, PLACE with "_work" gives MAIN and
     * MYPLACE_WORK.
     */
    internal fun trackStartScreen(destination: Destination2, startScreenId: StartScreen, transId: String) {
        var guideStartPage = GuideStartPage.MAIN
        var guideStartType = GuideStartType.MAIN
        when (startScreenId) {
            StartScreen.HOME -> {
                when (destination.destinationId) {
                    "_home" -> {
                        guideStartType = GuideStartType.HOME_HOME
                    }

                    "_work" -> {
                        guideStartType = GuideStartType.HOME_WORK
                    }

                    else -> {

                    }
                }
            }

            StartScreen.RECENT -> {
                guideStartType = GuideStartType.RECENT_VISIT
                guideStartPage = GuideStartPage.RECENT
            }

            StartScreen.PLACE -> {
                when (destination.destinationId) {
                    "_home" -> {
                        guideStartType = GuideStartType.MYPLACE_HOME
                    }

                    "_work" -> {
                        guideStartType = GuideStartType.MYPLACE_WORK
                    }

                    else -> {}
                }
            }
        }

        DriveFacade.prepareFromPageForTiara(guideStartPage, guideStartType)
    }

    /**
     * Events that carry a deferred need the UI to complete it; otherwise the coroutine that awaits
     * it stays suspended until viewModelScope is cancelled.
     */
    sealed class UiEvent {
        /**
         * With no deferred, as for the network and unknown errors built in startDriveDirect, the
         * event only informs and nothing waits for an answer.
         */
        class ErrorEvent(val error: NPError, val userSelectDeferred: CompletableDeferred<ErrorAction>? = null) : UiEvent() {
            enum class ErrorAction {
                RETRY, IGNORE_REI, CANCEL, ERROR_TRUCK_MIGRATION
            }
        }

        class UserSelectEvent(val userSelectDeferred: CompletableDeferred<Boolean>) : UiEvent()
        object LowMemoryEvent : UiEvent()
        object RouteFailureEvent : UiEvent()
        class NpErrorEvent(val error: NPError, val userSelectDeferred: CompletableDeferred<Boolean>) : UiEvent()
    }

    internal fun emitRouteFailure() {
        emitEvent(UiEvent.RouteFailureEvent)
    }

    /**
     * Launches its own coroutine so that non-suspending code can emit; the returned Job is not
     * kept by any caller here.
     */
    private fun emitEvent(event: UiEvent) = viewModelScope.launch {
        _uiEvent.emit(Event2(event))
    }

    /**
     * Shows the error dialog and suspends until the UI completes the deferred with the chosen
     * action.
     */
    private suspend fun waitExceptionDialogConfirm(exception: NPException): UiEvent.ErrorEvent.ErrorAction {
        val deferred = CompletableDeferred<UiEvent.ErrorEvent.ErrorAction>()
        emitEvent(UiEvent.ErrorEvent(exception.error, deferred))
        return deferred.await()
    }

    private suspend fun waitFerryRouteDialogConfirm(): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        emitEvent(UiEvent.UserSelectEvent(deferred))
        return deferred.await()
    }

    /**
     * Returns null when the user cancels, when a non-NPException failure occurs, or when a ferry
     * route is declined. RETRY and IGNORE_REI call this method again, so the user can repeat
     * retries for as long as they keep choosing them.
     */
    internal suspend fun requestRoute(
        start: NppPoi?,
        goal: NppPoi,
        viaList: List<NppPoi>?,
        useMultiRoute: Boolean,
        routeConfig: RouteConfiguration,
        option: RouteOption
    ): FullRoute? {
        val result =
            fullRouteUseCase.invokeForDrive(start, goal, viaList, useMultiRoute, routeConfig, listOf(option))
        // Progress is hidden before any dialog can be shown and stays hidden on every return from
        // here; the caller turns it back on.
        _showProgress.update(false)
        // onFailure takes an inline lambda, so each return inside it leaves requestRoute itself.
        result.onFailure { err ->
            when (err) {
                is NPException -> when (waitExceptionDialogConfirm(err)) {
                    ErrorAction.CANCEL -> return null
                    ErrorAction.RETRY -> return requestRoute(start, goal, viaList, useMultiRoute, routeConfig, option)
                    ErrorAction.ERROR_TRUCK_MIGRATION -> return null
                    ErrorAction.IGNORE_REI -> {
                        // Adds the road-event bit to the avoid flags. For example, avoid 0 becomes
                        // RouteAvoidRoadEvent.value, and a bit that is already set stays set.
                        val newOption = option.copy(
                            avoid = option.avoid or RouteAvoidType.RouteAvoidRoadEvent.value
                        )
                        return requestRoute(start, goal, viaList, useMultiRoute, routeConfig, newOption)
                    }
                }

                else -> return null
            }
        }
        // Reached only on success, because every failure branch above returns.
        val fullRoute = result.getOrThrow()
        // Failed per-route results are skipped, and the first success whose priority equals the
        // requested one is chosen. If none match, the ferry question is not asked.
        val primaryRouteResult = fullRoute.routeResultList.mapNotNull { it.getOrNull() }.firstOrNull { it.priority == option.priority }
        if (primaryRouteResult?.containsFerryRoute == true) {
            if (!waitFerryRouteDialogConfirm()) {
                return null
            }
        }
        return fullRoute
    }

    /**
     * Returns true when the user asks to retry after an SDK error.
     */
    internal suspend fun waitNpErrorConfirm(error: NPError): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        emitEvent(UiEvent.NpErrorEvent(error, deferred))
        return deferred.await()
    }
    /**
     * Converts the PlaceInfo through the repository and delegates to the Destination2 overload.
     */
    fun startDriveDirect(placeInfo: PlaceInfo, rpOption: RouteOption2? = null, yugoDisabled: Boolean, useMultiRoute: Boolean = AppSettings.getInstance().multiRoute, startScreen: StartScreen) {
        startDriveDirect(destinationRepository.convertPlaceInfoToDestinationModel(placeInfo), rpOption, yugoDisabled, useMultiRoute, startScreen)
    }
    /**
     * The network and memory checks run synchronously, before progress is shown. Each failure
     * emits one event and returns.
     */
    fun startDriveDirect(destination: Destination2, rpOption: RouteOption2? = null, yugoDisabled: Boolean, useMultiRoute: Boolean = AppSettings.getInstance().multiRoute, startScreen: StartScreen) {
        if (!DeviceUtils.isNetworkConnectedNotContext()) {
            emitEvent(UiEvent.ErrorEvent(createNetworkError()))
            return
        }
        if (!checkDriveAvailableMemoryUseCase.invoke()) {
            emitEvent(UiEvent.LowMemoryEvent)
            return
        }
        _showProgress.update(true)
        // The init state is read before launching, so the branch below uses the state as it was
        // when this was called.
        val sdkInitState = npSdkInitStateUseCase.invoke()
        viewModelScope.launch {
            try {
                if (sdkInitState != InitState.InitStateInitialized) {
                    Timber.e("===== request initSdk!!! $sdkInitState")
                    // Only an NPException failure stops here. Any other failure falls through, and
                    // the route request still proceeds.
                    npdrivePlugin.initializeNaviSDK().onFailure { err ->
                        if (err is NPException) {
                            Timber.e("===== request onFailureWithNPException $err")
                            _showProgress.update(false)
                            // 재시도 상태 던져주는 것 고려
                            if (waitNpErrorConfirm(err.error)) {
                                // A retry goes back through the whole start path, including the
                                // network and memory checks, in a new coroutine.
                                startDriveDirect(destination, rpOption, yugoDisabled, useMultiRoute, startScreen)
                            }
                            return@launch
                        }
                    }
                }
                PerformanceMetrics.metricStart(PerformanceMetrics.metricHomeToDrive)
                val startPoint = npRecentGPSPoiUseCase.invoke().getOrNull()
                val goal = destination.toNPPoi()
                CrashLogger.log("NavigateViewModel.startDriveDirect() NPTrip.create() ${sdkInitStateUseCase.invoke().javaClass.name}")
                // An explicit rpOption wins over the default. When yugoDisabled is set,
                // RouteAvoidRoadEvent is appended to the avoid flags.
                val routeOption = (rpOption ?: getDefaultRouteOptionUseCase.invoke()).let {
                    if (yugoDisabled) it.appendAvoid(RouteAvoidType.RouteAvoidRoadEvent) else it
                }

                val routeConfiguration = routeConfigurationUseCase.invoke()
                val routeOptionClassic = routeOption.toLegacyOption()
                // A null route ends quietly, since requestRoute has already hidden progress and
                // shown any dialog.
                val fullRoute = requestRoute(startPoint, goal, null, useMultiRoute, routeConfiguration, routeOptionClassic) ?: return@launch
                // Progress is shown again while the route is tracked, saved and the destination
                // stored.
                _showProgress.update(true)
                trackStartScreen(destination, startScreen, fullRoute.trip.transId)
                DriveManager.saveNavigateInfo(fullRoute)

                setRecentDestinationUseCase.invoke(destination.toPlaceInfo())
                emitRouteFailure()
                _showProgress.update(false)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                // Any other failure is logged, progress is hidden, and a generic error event is
                // emitted.
                Timber.e(t)
                _showProgress.update(false)
                emitEvent(UiEvent.ErrorEvent(createUnknownError()))
            }
        }
    }

    /**
     * Unlike startDriveDirect, there is no network check and no route request. The callback runs
     * on the caller's thread after the memory check and before the SDK state is read.
     */
    fun startSafetyDrive(prepareCallBack: (() -> Unit)?) {
        if (!checkDriveAvailableMemoryUseCase.invoke()) {
            emitEvent(UiEvent.LowMemoryEvent)
            return
        }

        prepareCallBack?.invoke()
        val sdkInitState = npSdkInitStateUseCase.invoke()
        viewModelScope.launch {
            try {
                if (sdkInitState != InitState.InitStateInitialized) {
                    // Progress is shown only when the SDK needs initialization, and it is hidden
                    // on either outcome.
                    _showProgress.update(true)
                    Timber.e("===== request initSdk!!! $sdkInitState")
                    npdrivePlugin.initializeNaviSDK().onFailure { err ->
                        if (err is NPException) {
                            Timber.e("===== request onFailureWithNPException $err")
                            _showProgress.updatePost(false)
                            // 재시도 상태 던져주는 것 고려
                            if (waitNpErrorConfirm(err.error)) {
                                // A retry reruns the memory check and invokes prepareCallBack
                                // again.
                                startSafetyDrive(prepareCallBack)
                            }
                            return@launch
                        }
                    }.onSuccess {
                        _showProgress.update(false)
                    }
                }

                // Reached when the SDK was already initialized, when initialization succeeded, or
                // when it failed with a non-NPException error.
                DriveManager.saveSafetyNavigateInfo()
                DriveFacade.start()
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                // Failures here are only logged, and no UI event is emitted.
                Timber.e(t)
            }
        }
    }
}
