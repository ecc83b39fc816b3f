/*
 * Combines four flows into one RoadEventState: the current road event, the guide location, the
 * location where the event was first seen, and a floating-visibility flag. The state is recomputed
 * whenever any of the four changes. It stays active in the given scope while collected and for 5
 * seconds after the last collector leaves, starting as Empty. setYugo and fetchLocation feed the
 * event and location flows, and setYugo also decides when the impression point is reset or
 * remapped onto the route.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.guidance.RouteLocator
import app.guidance.model.RoadEvent
import app.navigation.state.RoadEventState
import app.navigation6.GuideLocation
import app.navigation6.NPLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class YugoGuidanceViewModel(
    viewModelScope: CoroutineScope,
    private val locationOnRouteUseCase: RouteLocator
) : GuideBaseViewModel() {

    private val roadEvent = MutableStateFlow<RoadEvent?>(null)
    private val guideLocation = MutableStateFlow<NPLocation?>(null)
    private val floatingVisible = MutableStateFlow(true)
    private val impressionLocation = MutableStateFlow<NPLocation?>(null)

    val data: StateFlow<RoadEventState> = combine(
        roadEvent,
        guideLocation,
        impressionLocation,
        floatingVisible
    ) { event, location, impression, visible ->
        computeFloatingState(event, location, impression, visible)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        RoadEventState.Empty
    )

    private fun computeFloatingState(
        npRoadEvent: RoadEvent?,
        npLocation: NPLocation?,
        impressionLocation: NPLocation?,
        showFloating: Boolean
    ): RoadEventState {
        // Filled needs an event, a current location and an impression location, and the impression
        // must be a positive distance from the event; every other case is Empty.
        if (npRoadEvent == null) {
            return RoadEventState.Empty
        }
        if (npLocation == null) {
            return RoadEventState.Empty
        }
        if (impressionLocation != null) {
            val distToStart = impressionLocation.distToLocation(npRoadEvent.location)
            if (distToStart > 0) {
                val impression = npLocation.distToLocation(npRoadEvent.location)
                // The floating part is shown only for BLOCK events, and only while the visibility
                // flag is true.
                val floatingShow =
                    showFloating && npRoadEvent.type == RoadEvent.RoadEventType.BLOCK
                return RoadEventState.Filled(
                    npRoadEvent, distToStart, impression, floatingShow
                )
            } else {
                return RoadEventState.Empty
            }
        } else {
            return RoadEventState.Empty
        }
    }

    fun fetchLocation(guideLocation: GuideLocation) {
        // If an event arrived before any location, the first location to come in becomes the
        // impression point.
        if (
            this.guideLocation.value == null
            && this@YugoGuidanceViewModel.roadEvent.value != null
        ) {
            impressionLocation.value = guideLocation.location
        }
        this.guideLocation.value = guideLocation.location
    }

    fun setYugo(roadEventList: List<RoadEvent>) {
        val firstEvent = roadEventList.firstOrNull()
        // A missing first event, or one without a location, clears the impression point.
        if (firstEvent?.location == null) {
            impressionLocation.value = null
        }
        if (firstEvent?.location != null) {
            if (firstEvent.isVisibleYugo()) {
                // roadEvent still holds the previous event here, so a new impression point and a
                // reshown floating view happen only when the position changes or when there was no
                // event before.
                if (roadEvent.value != null) {
                    val pos = roadEvent.value?.location?.pos
                    if (pos != firstEvent.location!!.pos) {
                        this.impressionLocation.value = guideLocation.value
                        showFloating()
                    }
                } else {
                    this.impressionLocation.value = guideLocation.value
                    showFloating()
                }
            }
        }
        // When the impression point is on a different route than the guide location, it is passed
        // through locationOnRouteUseCase and replaced by the result.
        if (impressionLocation.value?.knLocation?.route != guideLocation.value?.knLocation?.route) {
            this.impressionLocation.update {
                locationOnRouteUseCase.invoke(it)
            }
        }
        // Only the first event of the list is kept, and only if it is visible; otherwise the event
        // becomes null and the state Empty.
        this.roadEvent.value = firstEvent?.takeIf { it.isVisibleYugo() }
    }

    override fun setType(type: DriveUIModel.Type2) {
    }

    override fun setOrientation(isPortrait: Boolean) {
    }

    fun hideFloating() {
        this.floatingVisible.value = false
    }

    fun showFloating() {
        this.floatingVisible.value = true
    }
}
