/*
 * Decides whether the route screen offers a destination button for a linked car, and sends the
 * route's goal to that car through the partner API. The current car and its connected option are
 * fetched once and cached, each behind its own mutex. initialize, changeStart, changeGoal and the
 * send methods therefore all read the same pair until clear() drops it. The option's send mode
 * picks the path: confirm mode shows the button and waits for sendDestinationToTeslaConfirmSend,
 * while auto mode sends at once. Outcomes reach the screen through uiModelState, teslaOptionState
 * and toasts passed to eventBlock.
 */
package app.home.route

import app.banner.isLinkedTesla
import app.banner.isOnTesla
import app.banner.isTesla as isTeslaCar
import app.config.server.GeoPoint
import app.data.api.PartnerVehicleApi
import app.util2.toKatec
import app.geo.toKatec
import app.lab2.FeatureFlagProvider
import app.mapstate.MapSheetState
import app.navi.settings2.NaviSettingRepository
import app.repository.CarInfoRepository
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteButtonState
import app.route2.NppPoi
import app.route4.RouteResult
import app.util2.CoordinateConverter
import app.vehicle.ConnectedCarOption
import app.vehicle.SendDestination
import api.response.CarResp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import navigation.util.getDistPtToPt
import timber.log.Timber

/**
 * eventBlock is awaited inline, so a slow handler delays every method that reports through it.
 */
class TeslaRouteViewModel(
    private val connectedCarRepository: PartnerVehicleApi,
    private val userCarRepository: CarInfoRepository,
    private val settingRepository: NaviSettingRepository,
    private val routeResultLogger: RouteResultTiaraLogger,
    private val featureFlagManager: FeatureFlagProvider,
    private val eventBlock: suspend (UiEvent) -> Unit,
) {
    
    companion object {
        private const val THREE_KM = 3_000
        private const val MAX_DISTANCE = 300
        private const val TESLA = "TESLA"
    }
    
    /**
     * Both caches are filled lazily by getSelectedCar and getOption. A fetch that throws stores
     * nothing, so the next call fetches again.
     */
    private var selectedCar: CarResp? = null
    private var cachedOption: ConnectedCarOption? = null
    
    private val uiModelState: MutableStateFlow<RouteButtonState> = MutableStateFlow(RouteButtonState.None)
    private val uiModel: StateFlow<RouteButtonState> = uiModelState.asStateFlow()
    
    /**
     * Holds the option only while the start point lies within THREE_KM of the car; changeStart
     * writes it and clear() resets it.
     */
    private val teslaOptionState = MutableStateFlow<ConnectedCarOption?>(null)
    val teslaOption = teslaOptionState.asStateFlow()
    
    /**
     * Separate locks stop concurrent callers from fetching the same value twice. Neither lock is
     * held while the other is taken.
     */
    private val selectedCarMutex = Mutex()
    private val optionMutex = Mutex()
    
    val teslaButtonUIModel: StateFlow<RouteButtonState>
        get() = uiModel
    
    /**
     * The whole chain runs inside runOrLog, so a failed lookup or a send error in auto mode is
     * logged and swallowed rather than thrown; cancellation still propagates.
     */
    suspend fun initialize(
        curPoi: NppPoi,
        startPoi: NppPoi,
        goalPoi: NppPoi,
    ) {
        runOrLog {
            getSelectedCar().getOrNull()
                ?.takeIf { isTesla(it) }
                ?.let {
                    getOption(it.id).getOrNull()
                }
                ?.let { option ->
                    changeStart(startPoi)
                    
                    // Confirm mode only marks the button ready. Any other mode besides auto leaves
                    // uiModelState untouched.
                    when (option.options.sendDestination) {
                        ConnectedCarOption.Option.SendMode.CONFIRM_SEND -> {
                            uiModelState.value = RouteButtonState.Success
                        }
                        
                        ConnectedCarOption.Option.SendMode.AUTO_SEND -> {
                            autoSendDestination(curPoi, goalPoi)
                        }
                        
                        else -> {
                        }
                    }
                }
        }
    }
    
    /**
     * This is the only place the cached car and option are emptied, so after it the next call
     * refetches both.
     */
    fun clear() {
        uiModelState.value = RouteButtonState.None
        teslaOptionState.value = null
        selectedCar = null
        cachedOption = null
    }
    
    /**
     * Sends the new goal only in auto mode; in every other mode this does nothing.
     */
    suspend fun changeGoal(
        curPoi: NppPoi,
        goalPoi: NppPoi,
    ) {
        runOrLog {
            getSelectedCar().getOrNull()
                ?.takeIf { isTesla(it) }
                ?.let {
                    getOption(it.id).getOrNull()
                }
                ?.takeIf {
                    it.options.sendDestination == ConnectedCarOption.Option.SendMode.AUTO_SEND
                }
                ?.let {
                    autoSendDestination(curPoi, goalPoi)
                }
        }
    }
    
    /**
     * Failed lookups end in an early return, because getSelectedCar and getOption already report
     * failures as a Result.
     */
    suspend fun changeStart(startPoi: NppPoi) {
        val car = getSelectedCar().getOrNull() ?: return
        if(!isTesla(car)) return
        val option = getOption(car.id).getOrNull() ?: return

        // A distance of exactly 3000 is not over, so the option is published; 3001 clears it.
        if (is3kmOver(startPoi, option)) {
            teslaOptionState.value = null
        } else {
            teslaOptionState.value = option
        }
    }
    
    /**
     * Rechecks the car and mode itself, so it is a no-op unless the cached option is in auto mode.
     * A send error is not caught here and reaches the caller's runOrLog.
     */
    private suspend fun autoSendDestination(
        curPoi: NppPoi,
        goalPoi: NppPoi,
    ) {
        val car = getSelectedCar().getOrNull() ?: return
        if(!isTesla(car)) return
        val option = getOption(car.id).getOrNull() ?: return
        if (option.options.sendDestination != ConnectedCarOption.Option.SendMode.AUTO_SEND) return
        val targetCoord = CoordinateConverter.toKatec(GeoPoint(option.lat, option.lng))
        val curCoord = curPoi.location.pos.toKatec()
        
        // The car's reported position and the current position both pass through toKatec before
        // measuring. The test is strict, so a distance of 299 sends while 300 shows the failure
        // toast.
        val isWithinDistance =
            getDistPtToPt(
                targetCoord.x,
                targetCoord.y,
                curCoord.x,
                curCoord.y,
            ) < MAX_DISTANCE

        if (!isWithinDistance) {
            eventBlock(UiEvent.ShowToast(RouteResult.RouteStatus.TeslaDestinationStatus.Failure))
            return
        }
        
        // The success toast follows only once this call returns; a thrown error skips it.
        connectedCarRepository.sendDestination(
            partner = TESLA,
            vehicleId = car.id,
            body = goalPoi.toSendDestination(),
        )
        
        eventBlock(UiEvent.ShowToast(RouteResult.RouteStatus.TeslaDestinationStatus.Success))
    }

    /**
     * Coordinates are truncated to Long, dropping any fraction. The addresses come from the POI
     * itself and the other fields from its location.
     */
    private fun NppPoi.toSendDestination(): SendDestination =
        SendDestination(
            x = location.pos.x.toLong(),
            y = location.pos.y.toLong(),
            rpflag = location.rpFlag,
            name = location.name,
            poiId = location.poiId,
            addr = oldAddress,
            rnAddr = newAddress,
            beehiveId = location.beehiveId,
        )

    /**
     * The car position goes through toKatec, while the start point's x and y are used as they are
     * after truncation to Int.
     */
    fun is3kmOver(startPoi: NppPoi, option: ConnectedCarOption) : Boolean{
        val teslaCoord = CoordinateConverter.toKatec(GeoPoint(option.lat, option.lng))

        return getDistPtToPt(
            teslaCoord.x,
            teslaCoord.y,
            startPoi.location.pos.x.toInt(),
            startPoi.location.pos.y.toInt(),
        ) > THREE_KM
    }

    /**
     * The three car and setting checks short-circuit, so the feature flag is read only when all of
     * them pass.
     */
    suspend fun isTesla(userCar: CarResp): Boolean {
        if (userCar.isTeslaCar() && userCar.isLinkedTesla() && settingRepository.vehicleSync) {
            return isOnTesla(featureFlagManager)
        }
        return false
    }
    
    /**
     * Applies the same distance gate as auto mode but is triggered by a button press. The button
     * shows Loading during the send, and the outcome is logged with viewState.
     */
    suspend fun sendDestinationToTeslaConfirmSend(
        curPoi: NppPoi,
        goalPoi: NppPoi,
        viewState: MapSheetState,
    ) {
        val car = getSelectedCar().getOrNull() ?: return
        if(!isTesla(car)) return
        val option = getOption(car.id).getOrNull() ?: return
        if (option.options.sendDestination != ConnectedCarOption.Option.SendMode.CONFIRM_SEND) return
        val targetCoord = CoordinateConverter.toKatec(GeoPoint(option.lat, option.lng))
        val curCoord = curPoi.location.pos.toKatec()
        
        val isWithinDistance =
            getDistPtToPt(
                targetCoord.x,
                targetCoord.y,
                curCoord.x,
                curCoord.y,
            ) < MAX_DISTANCE
        
        if (!isWithinDistance) {
            eventBlock(UiEvent.ShowToast(RouteResult.RouteStatus.TeslaDestinationStatus.Failure))
            return
        }
        
        // The outer finally restores Success even when the send is cancelled, so the button never
        // stays in Loading.
        try {
            try {
                uiModelState.value = RouteButtonState.Loading
                connectedCarRepository.sendDestination(
                    partner = TESLA,
                    vehicleId = car.id,
                    body = goalPoi.toSendDestination(),
                )
                routeResultLogger.sendClickTeslaButton(viewState, true)
                eventBlock(UiEvent.ShowToast(RouteResult.RouteStatus.TeslaDestinationStatus.Success))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                routeResultLogger.sendClickTeslaButton(viewState, false)
                eventBlock(
                    UiEvent.ShowToast(
                        RouteResult.CustomResult(
                            "\uc77c\uc2dc\uc801\uc778 \uc624\ub958\uc785\ub2c8\ub2e4. \uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.",
                        ),
                    ),
                )
            }
        } finally {
            // The button returns to its ready state whatever the outcome
            uiModelState.value = RouteButtonState.Success
        }
    }
    
    /**
     * The cache is not keyed by vehicleId, so a cached option is returned for any id until
     * clear().
     */
    suspend fun getOption(vehicleId: String): Result<ConnectedCarOption> =
        optionMutex.withLock {
            runOrLog {
                // also runs only after option returns, so a thrown fetch leaves cachedOption null
                // and comes back from runOrLog as a failed Result.
                cachedOption ?: connectedCarRepository.option(
                    partner = TESLA,
                    vehicleId = vehicleId,
                ).also { result ->
                    cachedOption = result
                }
            }
        }
    
    /**
     * A fetch that yields null gives Result.success(null), which callers treat like a failure
     * through getOrNull.
     */
    suspend fun getSelectedCar(): Result<CarResp?> =
        selectedCarMutex.withLock {
            runOrLog {
                selectedCar ?: userCarRepository.fetchCurrentCarInfoRow().also { result ->
                    selectedCar = result
                }
            }
        }
    
    /**
     * The only event type; callers pass a RouteStatus for known outcomes or a CustomResult for
     * free text.
     */
    sealed class UiEvent {
        data class ShowToast(
            val toastMsg: RouteResult,
        ) : UiEvent()
    }
    
}

// Runs the block, rethrowing cancellation and logging any other failure as a failed Result.
private inline fun <T> runOrLog(block: () -> T): Result<T> =
    try {
        // Throwable is caught, so errors as well as exceptions become failures. The
        // CancellationException branch comes first so that cancellation never becomes a Result.
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Timber.e(e)
        Result.failure(e)
    }
