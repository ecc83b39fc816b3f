package app.blackbox

import app.drive.speed.SpeedUIModel as DriveUiModel
import app.drive.model.DriveUIModel.Type2 as Type
import app.navigation.model.NavSpeed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SpeedViewModel : GuideBaseViewModel() {

    private val mutableData = MutableStateFlow<DriveUiModel>(DriveUiModel.SpeedUIModelDefault)
    fun getData() = mutableData.asStateFlow()

    private fun toUiState(speed: NavSpeed?, isGpsSignalValid: Boolean): DriveUiModel {
        // A null speed falls back to the default model and ignores the GPS flag.
        return speed?.let {
            // Negative speeds are clamped, so -3 is shown as 0.
            val safetySpeed = maxOf(0, it.speed)
            DriveUiModel.Speed(safetySpeed, isGpsSignalValid)
        } ?: DriveUiModel.SpeedUIModelDefault
    }

    fun fetchData(speed: NavSpeed?, isGpsSignalValid: Boolean) {
        mutableData.value = toUiState(speed, isGpsSignalValid)
    }

    override fun setOrientation(isPortrait: Boolean) {
    }

    override fun setType(type: Type) {
    }
}
