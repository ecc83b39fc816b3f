/*
 * Drives an emergency panel from two inputs: the latest emergency event and the latest guide
 * location. Each input is stored by its own fetch method, so whichever arrives second recomputes
 * the state using the other. Both fetch methods go through computeState, which uses the distance
 * to the event and the current state to choose EmergencyActive, EmergencyPassed or an Active model
 * carrying distance and an hh:mm time. The expand setter and timeOut change the published state
 * directly, without touching the stored inputs.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.drive.emergency.EmergencyUiModel
import app.navigation.model.NavEvent
import app.navigation6.GuideLocation
import app.navigation6.NPLocation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class EmergencyPanelViewModel : GuideBaseViewModel() {

    /**
     * Starts as EmergencyActive, the same fallback used whenever there is no location or no event
     * to show.
     */
    private val mutableState: MutableStateFlow<EmergencyUiModel> = run {
        MutableStateFlow<EmergencyUiModel>(EmergencyUiModel.EmergencyActive)
    }
    val data: StateFlow<EmergencyUiModel> = mutableState.asStateFlow()

    /**
     * 展开
     */
    var expand: Boolean = true
        set(isExpand) {
            field = isExpand
            // Only an Active state keeps its data with the new flag; either other state becomes
            // EmergencyActive, so toggling expand also drops an EmergencyPassed.
            mutableState.update { old ->
                when (old) {
                    is EmergencyUiModel.Active -> old.copy(expand = isExpand)
                    is EmergencyUiModel.EmergencyActive,
                    is EmergencyUiModel.EmergencyPassed,
                    -> EmergencyUiModel.EmergencyActive
                }
            }
        }

    private var location: NPLocation? = null
    private var emergency: NavEvent? = null

    private fun computeState(
        curData: EmergencyUiModel,
        npLocation: NPLocation,
        emergency: NavEvent?
    ): EmergencyUiModel {
        // Without an event, EmergencyActive stays as it is; any other state becomes
        // EmergencyPassed while expanded and EmergencyActive while collapsed, and timeOut later
        // turns EmergencyPassed back into EmergencyActive.
        if (emergency == null) {
            if (curData is EmergencyUiModel.EmergencyActive) {
                return EmergencyUiModel.EmergencyActive
            }
            return if (expand) {
                EmergencyUiModel.EmergencyPassed
            } else {
                EmergencyUiModel.EmergencyActive
            }
        }
        val dist = emergency.location.distToLocation(npLocation)
        // Events more than 500 away are not shown, and a negative distance takes the same
        // expand-dependent branch as a missing event.
        if (dist > 500) {
            return EmergencyUiModel.EmergencyActive
        }
        if (dist < 0) {
            return if (expand) {
                EmergencyUiModel.EmergencyPassed
            } else {
                EmergencyUiModel.EmergencyActive
            }
        }
        // Example: a distance of 320 while EmergencyPassed gives a new Active(320, time, expand);
        // an existing Active is copied, so its other fields are kept.
        return when (curData) {
            is EmergencyUiModel.EmergencyActive,
            is EmergencyUiModel.EmergencyPassed
            -> {
                EmergencyUiModel.Active(
                    distance = dist,
                    time = emergency.updateTime.extractTime(),
                    expand = expand
                )
            }

            is EmergencyUiModel.Active -> {
                curData.copy(
                    distance = dist,
                    time = emergency.updateTime.extractTime(),
                    expand = expand
                )
            }
        }
    }

    /**
     * Takes "date hh:mm:ss" and returns "hh:mm", or null if it cannot be parsed.
     */
    private fun String?.extractTime(): String? {
        if (this == null) return null
        // Input without a space or a colon makes get(1) throw, which runCatching turns into null;
        // "x 08:15:30" gives "08:15".
        return kotlin.runCatching {
            split(" ").get(1).split(":")
                .let { "${it.get(0)}:${it.get(1)}" }
        }.getOrNull()
    }

    fun fetchData(emergency: NavEvent?) {
        // The event is stored before the location check, so a later fetchLocation can still use
        // it.
        this.emergency = emergency
        val location = location
        if (location == null) {
            mutableState.update { EmergencyUiModel.EmergencyActive }
            return
        } else {
            mutableState.update { old: EmergencyUiModel ->
                computeState(old, location, emergency)
            }
        }
    }

    fun fetchLocation(guideLocation: GuideLocation) {
        val npLocation = guideLocation.location
        this.location = npLocation
        if (npLocation == null) {
            mutableState.update { EmergencyUiModel.EmergencyActive }
        } else {
            mutableState.update { old: EmergencyUiModel ->
                computeState(old, npLocation, emergency)
            }
        }
    }

    override fun setType(type: DriveUIModel.Type2) {
    }

    override fun setOrientation(isPortrait: Boolean) {
    }

    fun timeOut() {
        mutableState.update { old: EmergencyUiModel ->
            if (old is EmergencyUiModel.EmergencyPassed) {
                EmergencyUiModel.EmergencyActive
            } else {
                old
            }
        }
    }

    companion object {}
}
