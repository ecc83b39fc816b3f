/*
 * Turns navigation bottom info, GPS timing data and an INS result into a CarIconState for the car
 * icon and publishes it through a StateFlow. The flow holds CarIconEmpty until the first fetchData
 * call. After that, each call launches on the given scope and replaces the whole state. The
 * orientation and type hooks inherited from GuideBaseViewModel do nothing here.
 */
package app.blackbox

import androidx.compose.ui.unit.Dp
import app.drive.model.DriveUIModel
import app.drive.theme2.AppEnvironment
import app.map.TargetSize
import app.navigation.model.BottomInfo
import app.navigation6.GpsTimerData
import app.vertical.VerticalMelneNoApplyResult
import drive.viewmodel.StringResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import nav.caricon.CarIconState

class AddressDataViewModel(
    viewModelScope: CoroutineScope,
    private val contextManager: AppEnvironment
) : GuideBaseViewModel() {
    private val scope = viewModelScope

    /**
     * This is the only place the icon state is written, and each fetchData replaces the value as a
     * whole rather than patching single fields.
     */
    private val mutableState = MutableStateFlow<CarIconState>(CarIconState.CarIconEmpty)
    private val state = mutableState.asStateFlow()
    val data: StateFlow<CarIconState>
        get() = state

    /**
     * Copies width and height out of targetSize and packs the already resolved address strings
     * into the content variant, so callers must pass non-null strings.
     */
    private fun createData(
        currAddr: String,
        currRoadAddr: String,
        goalPoiName: String,
        carIconOffsetY: Dp,
        targetSize: TargetSize,
        isFixedDirection: Boolean,
        insValid: Boolean,
    ) = CarIconState.CarIconContent(
        carIconWidthDp = targetSize.widthDp,
        carIconHeightDp = targetSize.heightDp,
        carIconOffsetY = carIconOffsetY,
        isInsValid = insValid,
        currAddr = currAddr,
        currRoadAddr = currRoadAddr,
        goalPoiName = goalPoiName,
        isFixedDirection = isFixedDirection
    )

    fun fetchData(
        bottom: BottomInfo,
        gpsTimerData: GpsTimerData,
        carIconOffsetY: Dp,
        targetSize: TargetSize,
        isFixedDirection: Boolean,
        insState: VerticalMelneNoApplyResult
    ): Job {
        // The returned Job lets the caller cancel or wait for this update.
        return scope.launch {
            // Only Applied and Completed count as valid; any other result sends isInsValid as
            // false in both branches below.
            val insValid = insState is VerticalMelneNoApplyResult.Applied
                    || insState is VerticalMelneNoApplyResult.Completed
            // When invalidWith20 is set, the address fields are left out and only the icon size,
            // offset and flags are kept.
            if (gpsTimerData.invalidWith20) {
                mutableState.value = CarIconState.CarIconInvalid(
                    carIconWidthDp = targetSize.widthDp, carIconHeightDp = targetSize.heightDp,
                    carIconOffsetY = carIconOffsetY, isInsValid = insValid,
                    isFixedDirection = isFixedDirection
                )
            } else {
                // A missing current address falls back to the not-available string resource, while
                // missing road and goal names become empty strings.
                mutableState.value = createData(
                    bottom.curAddressName
                        ?: contextManager.getString(StringResources.map_anchor_address_not_available),
                    bottom.curRoadName.orEmpty(),
                    bottom.goalName.orEmpty(),
                    carIconOffsetY,
                    targetSize,
                    isFixedDirection,
                    insValid,
                )
            }
        }
    }

    override fun setOrientation(isPortrait: Boolean) {
    }

    override fun setType(type: DriveUIModel.Type2) {
    }
}
