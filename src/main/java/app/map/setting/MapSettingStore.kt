/*
 * Keeps the map's display settings as a MapState flow that starts empty. fetchData reads the
 * camera mode, destination-line and route-traffic settings from NaviSettingManager and replaces
 * the state with a DataState. It is the only way out of the empty state, so every other setter is
 * dropped until it has run. The setters then copy single fields, and setType derives guide line,
 * traffic and legend flags from the current drive screen type, carrying a traffic flag across
 * panning in two private fields.
 */
package app.map.setting

import app.drive.model.DriveUIModel.Type2
import app.drive.model.isIndoor
import app.drive.model.isPanning
import app.drive.settings.DriveSettingsState
import app.geom.DoublePoint
import app.lab.Anchor
import app.map.MapMode
import app.map.MapState
import app.navi.settings4.NaviSettingManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MapSettingStore(
    private val npSettingBridge: NaviSettingManager
) {
    private val mutableState = MutableStateFlow<MapState>(MapState.EmptyState)
    val state: StateFlow<MapState> = mutableState.asStateFlow()

    private var panTraffic = false
    /**
     * True when the previous setType call had a panning type, so panTraffic is captured only on
     * the step into panning.
     */
    private var wasPanning = false

    // Applies the update only once data has been loaded; other states are left untouched.
    private fun updateState(update: MapState.DataState.() -> MapState.DataState) {
        mutableState.update {
            if (it is MapState.DataState) {
                update(it)
            } else {
                it
            }
        }
    }

    fun fetchData() {
        val mapCameraMode = npSettingBridge.getMapCameraMode()
        val routeTrafficDisplay = npSettingBridge.getUseAutoDetectRouteTrafficDisplay()
        val bird = mapCameraMode == Anchor.Bird
        val showGuideLine = npSettingBridge.getUseDestinationLine()

        // Replaces any earlier state outright, so traffic, CCTV and night values set through the
        // setters go back to false.
        mutableState.update {
            MapState.DataState(
                mapCameraMode = mapCameraMode,
                showRouteLine = true,
                showGuideLine = showGuideLine,
                tiltGesture = bird,
                routeTrafficDisplay = routeTrafficDisplay,
                traffic = false,
                cctvOn = false,
                night = false,
            )
        }
    }

    fun setMapSetting(settingUIModel: DriveSettingsState.SettingsData) = updateState {
        copy(
            cctvOn = settingUIModel.routeSetting.cctvOn,
            routeTrafficDisplay = settingUIModel.routeSetting.routeTraffic,
            night = settingUIModel.routeSetting.isNight,
        )
    }

    fun showGuideLine(visible: Boolean) = updateState {
        copy(showGuideLine = visible)
    }

    fun setGuideLine(goal: DoublePoint?, visible: Boolean) = updateState {
        copy(showGuideLine = visible, guideGoal = goal)
    }

    fun setGuideGoal(goal: DoublePoint) = updateState {
        copy(guideGoal = goal)
    }

    fun setTraffic(value: Boolean) = updateState {
        copy(traffic = value)
    }

    /**
     * Tilt gesture and bird are both true only for Anchor.Bird.
     */
    fun setMapCameraMode(mode: Anchor) = updateState {
        copy(
            mapCameraMode = mode,
            tiltGesture = mode == Anchor.Bird,
            bird = mode == Anchor.Bird
        )
    }

    fun setType(type: Type2) = updateState {
        val isRoute = type is Type2.Drive.DriveFullRoute || type is Type2.Drive.DriveSectionInfo
        // Example: DriveFullRoute hides the line, Safety or Indoor keeps the current value, and
        // any type that is neither a route type, Safety nor Indoor rereads the stored
        // destination-line setting.
        val showGuideLine = when {
            type is Type2.Safety || type is Type2.Indoor -> {
                showGuideLine
            }

            isRoute -> {
                false
            }

            else -> {
                npSettingBridge.getUseDestinationLine()
            }
        }
        val mapMode = if (type.isIndoor) MapMode.INDOOR else MapMode.DEFAULT
        val traffic = when {
            type.isPanning -> {
                // Saves the traffic flag held when panning is entered; a later Safety type
                // restores this saved value. Later panning updates keep the saved flag.
                if (!wasPanning) panTraffic = traffic
                // Example: entering panning with traffic off and the drag setting on shows
                // traffic, yet panTraffic stays false, so a later Safety type turns traffic off.
                npSettingBridge.getUseShowTrafficWhenDrag() || panTraffic
            }

            isRoute -> {
                traffic
            }

            type is Type2.Safety -> {
                panTraffic
            }

            else -> {
                // 나머지 상태에서는 교통상황 표시 안함.
                false
            }
        }
        // Updated only after the traffic step above, which needs the previous call's value.
        wasPanning = type.isPanning
        // Route traffic display is forced on while panning and on full-route, section-info or
        // search types, overriding what setMapSetting stored; the legend is hidden only on the two
        // route types.
        copy(
            traffic = traffic,
            routeTrafficDisplay = npSettingBridge.getUseAutoDetectRouteTrafficDisplay() ||
                    type.isPanning ||
                    type == Type2.Drive.DriveFullRoute ||
                    type == Type2.Drive.DriveSectionInfo ||
                    type == Type2.Drive.DriveSearch,
            trafficLegend = !isRoute,
            showGuideLine = showGuideLine,
            guideLineType = mapMode,
        )
    }
}
