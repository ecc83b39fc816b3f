/*
 * Turns traffic-signal updates, the current location and the drive screen type into two observable
 * outputs: a traffic-light panel state and a marker model for the first listed signal. Four
 * MutableStateFlows hold the latest inputs. fetchLocation and setType write location and type,
 * while the init block collects the signal use case and restarts a one-second ticker after each
 * successful update. Both outputs combine these flows with the preview flag and rebuild through
 * builder functions, so any input change recomputes them; sharing stops 5000 ms after the last
 * subscriber leaves.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.drive.model.DriveUIModel.Type2.Drive
import app.guidance.CitsSignalFlow
import app.guide.model.SignalColor
import app.navigation.model.NPCits
import app.cits.TrafficSignalState
import app.cits.TrafficSignalType
import app.navigation.state.CitsMarkerModel
import app.navigation.state.TrafficLightState
import app.navigation6.GuideLocation
import app.navigation6.NPLocation
import app.res.theme.ColorRes
import app.util.Util4
import app.util.Util5
import drive.viewmodel.DrawableIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TrafficLightViewModel(
    private val viewModelScope: CoroutineScope,
    private val citsUseCase: CitsSignalFlow,
    private val isRGPreviewMode: StateFlow<Boolean>
) : GuideBaseViewModel() {

    /**
     * Holds the running seconds counter so that each new signal update can cancel it before
     * starting another.
     */
    private var tickerJob: Job? = null

    private val locationFlow = MutableStateFlow<NPLocation?>(null)
    private val citsFlow = MutableStateFlow<NPCits?>(null)
    private val typeFlow = MutableStateFlow<DriveUIModel.Type2?>(null)
    /**
     * Seconds elapsed since the last successful signal update; null while no ticker has emitted
     * yet.
     */
    private val secondsFlow = MutableStateFlow<Int?>(null)
    /**
     * Packs the five latest values into Util5 and destructures them in map, so an emission from
     * any source, including each ticker second, rebuilds the panel.
     */
    val uiModel: StateFlow<TrafficLightState> = combine(locationFlow, citsFlow, typeFlow, secondsFlow, isRGPreviewMode) { location, cits, type, curSec, isRGPreviewMode ->
        Util5(location, cits, type, curSec, isRGPreviewMode)
    }.map { (location, cits, type, curSec, isRGPreviewMode) ->
        buildUiModel(location, cits, type, curSec, isRGPreviewMode)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = TrafficLightState.EmptyTrafficLight
    )

    /**
     * Leaves out secondsFlow, so ticker seconds do not rebuild the marker; only location, signal,
     * type or preview changes do.
     */
    val markerModel: StateFlow<CitsMarkerModel?> = combine(locationFlow, citsFlow, typeFlow, isRGPreviewMode) { location, cits, type, isRGPreviewMode ->
        Util4(location, cits, type, isRGPreviewMode)
    }.map { (location, cits, type, isRGPreviewMode) ->
        buildMarkerModel(location, cits, type, isRGPreviewMode)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = null
    )


    /**
     * Any missing input, preview mode or a screen type other than DriveDefault or DrivePanning
     * yields EmptyTrafficLight before distance is measured.
     */
    private fun buildUiModel(
        location: NPLocation?,
        cits: NPCits?,
        type: DriveUIModel.Type2?,
        curSec: Int?,
        isRGPreviewMode: Boolean
    ): TrafficLightState {
        if (location == null) return TrafficLightState.EmptyTrafficLight
        if (cits == null) return TrafficLightState.EmptyTrafficLight
        if (type == null) return TrafficLightState.EmptyTrafficLight
        if (isRGPreviewMode == true) return TrafficLightState.EmptyTrafficLight
        // Only the first entry of citsList is used; an empty list gives the empty state.
        val citsData = cits.citsList.getOrNull(0) ?: return TrafficLightState.EmptyTrafficLight
        if (type !is Drive.DriveDefault && type !is Drive.DrivePanning) return TrafficLightState.EmptyTrafficLight
        val distance = location.distToLocation(citsData.location)

        // The panel shows only for distances from 0 to 300 inclusive.
        if (distance > 300 || distance < 0) return TrafficLightState.EmptyTrafficLight

        return when (citsData.type) {
            TrafficSignalType.Straight, TrafficSignalType.Left -> {
                // The left lamp lights red or yellow from the left color value; any other value is
                // drawn dim.
                val leftType = when (cits.leftTrafSignalColorValue) {
                    SignalColor.RED.value -> DrawableIds.img_traffic_red
                    SignalColor.YELLOW.value -> DrawableIds.img_traffic_yellow
                    else -> DrawableIds.img_traffic_dim
                }

                val rightType =
                    if (cits.rightTrafSignalColorValue == SignalColor.GREEN.value)
                        DrawableIds.img_traffic_green
                    else
                        DrawableIds.img_traffic_dim

                val turnLeftType =
                    if (cits.turnLeftTrafSignalColorValue == SignalColor.GREEN.value)
                        DrawableIds.img_traffic_left_on
                    else
                        DrawableIds.img_traffic_left_off

                // The countdown subtracts ticker seconds from remainTime in thousandths. For
                // example, remainTime 12500 with curSec 3 gives (12500 - 3000) / 1000 = 9; with
                // curSec 14 it gives -1, which is raised to 0. A null curSec counts as 0.
                val trafSec =
                    if (cits.trafRemainTimeStrColorValue == SignalColor.RED.value || cits.trafRemainTimeStrColorValue == SignalColor.GREEN.value)
                        ((cits.remainTime - (curSec ?: 0) * 1000) / 1000).coerceAtLeast(0)
                    else
                        null

                // Only red or green countdowns get a color, matching the cases where trafSec is
                // non-null.
                val trafColor = when (cits.trafRemainTimeStrColorValue) {
                    SignalColor.RED.value -> ColorRes.red
                    SignalColor.GREEN.value -> ColorRes.color_0edc4b
                    else -> null
                }

                TrafficLightState.TrafficLightData(
                    leftType, turnLeftType, rightType, trafSec, trafColor
                )

            }

            else -> TrafficLightState.EmptyTrafficLight
        }
    }

    /**
     * Keeps only the location part of the guide location.
     */
    fun fetchLocation(guideLocation: GuideLocation) {
        locationFlow.value = guideLocation.location
    }

    /**
     * Orientation does not affect either output.
     */
    override fun setOrientation(isPortrait: Boolean) {
        // no-op
    }

    override fun setType(type: DriveUIModel.Type2) {
        typeFlow.value = type
    }

    /**
     * Uses the same guards as buildUiModel but returns null instead of an empty state.
     */
    private fun buildMarkerModel(
        location: NPLocation?,
        cits: NPCits?,
        type: DriveUIModel.Type2?,
        isRGPreviewMode: Boolean
    ): CitsMarkerModel? {
        if (location == null) return null
        if (cits == null) return null
        if (type == null) return null
        if (isRGPreviewMode == true) return null
        val citsData = cits.citsList.getOrNull(0) ?: return null
        if (type !is Drive.DriveDefault && type !is Drive.DrivePanning) return null
        val dist = location.distToLocation(citsData.location)

        if (dist > 300 || dist < 0) return null

        when (citsData.type) {
            TrafficSignalType.Straight, TrafficSignalType.Left -> {
                // 성공
            }

            // Pedestrian signals get a marker only while green or flashing green.
            TrafficSignalType.Ped -> {
                if (citsData.state != TrafficSignalState.Green && citsData.state != TrafficSignalState.FlashingGreen)
                    return null
            }

            else -> return null
        }
        return CitsMarkerModel(citsData)
    }


    init {
        viewModelScope.launch {
            // collectLatest stores each result, or null on failure, clears the seconds and cancels
            // the old ticker, so the counter restarts from the newest update.
            citsUseCase.invoke().collectLatest {
                citsFlow.value = it.getOrNull()
                secondsFlow.value = null
                tickerJob?.cancel()
                tickerJob = null
                if (it.isSuccess) {
                    // Counts the seconds elapsed since the latest signal update
                    tickerJob = launch(Dispatchers.Default) {
                        // The counter emits 0 at once and then one more each second. It runs on
                        // Default until the next update or the scope cancels it.
                        var count = 0
                        while (true) {
                            secondsFlow.value = count++
                            delay(1000)
                        }
                    }
                }
            }
        }
    }

    companion object
}
