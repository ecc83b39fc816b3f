/*
 * Turns a nullable NavSpeed and a GPS validity flag into a SpeedUIModel published through a
 * StateFlow. Each fetchData call replaces the value, and the orientation and type hooks do
 * nothing.
 */
package app.blackbox

import app.drive.speed.SpeedUIModel
import app.drive.model.DriveUIModel.Type2 as Type
import app.navigation.model.NavSpeed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SpeedViewModel : GuideBaseViewModel() {

    private val mutableData = MutableStateFlow<SpeedUIModel>(SpeedUIModel.SpeedUIModelDefault)
    fun getData() = mutableData.asStateFlow()

    private fun toUiState(speed: NavSpeed?, isGpsSignalValid: Boolean): SpeedUIModel {
        return speed?.let {
            // Negative speeds are clamped to zero, so -3 shows as 0; a null speed yields the
            // default model instead.
            val safetySpeed = maxOf(0, it.speed)
            SpeedUIModel.Speed(safetySpeed, isGpsSignalValid)
        } ?: SpeedUIModel.SpeedUIModelDefault
    }

    fun fetchData(speed: NavSpeed?, isGpsSignalValid: Boolean) {
        mutableData.value = toUiState(speed, isGpsSignalValid)
    }

    override fun setOrientation(isPortrait: Boolean) {
    }

    override fun setType(type: Type) {
    }
}
