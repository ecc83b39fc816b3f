/*
 * Turns GPS location updates and lab feature flags into a seasonal map overlay state that is
 * exposed through data. Location updates from fetchLocation feed speedState and facilityState.
 * They are written at once, or after a 2-second delay when the speed is low. typeState is filled
 * from the laboratory flags 5 seconds after construction and again after each handleSwitch. The
 * three flows are combined into one SeasonalUiModel, which stays SeasonUiModelNone while no theme
 * is active.
 */
package app.blackbox

import app.drive.common.throttleLatest
import app.drive.model.DriveUIModel
import app.guide.model.FacilityType
import app.guide.model.MapSeasonTheme
import app.lab.LabFeature
import app.lab2.LaboratoryManager
import app.navigation6.GuideLocation
import app.drive.seasonal.SeasonalUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class GuideViewModel(
    private val viewModelScope: CoroutineScope,
    private val laboratoryManager: LaboratoryManager,
) : GuideBaseViewModel() {

    private var locationJob: Job? = null
    private var guideLocation: GuideLocation? = null

    private val locationThrottle = throttleLatest<GuideLocation>(
        delayMillis = 2000L, scope = viewModelScope
    ) { data ->
        speedState.value = data.gpsMatched.speed
        facilityState.value = data.location?.facilityType
    }

    private val speedState = MutableStateFlow(0)
    private val typeState = MutableStateFlow<MapSeasonTheme?>(null)
    private val facilityState = MutableStateFlow<FacilityType?>(null)

    /**
     * Upstream collection stops 5 seconds after the last subscriber leaves, and SeasonUiModelNone
     * is the value until the first combination runs.
     */
    private val dataState: StateFlow<SeasonalUiModel> =
        combine(speedState, typeState, facilityState) { speed, type, facility ->
            type.toUiState(speed, facility)
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            SeasonalUiModel.SeasonUiModelNone
        )

    val data: StateFlow<SeasonalUiModel>
        get() = dataState

    /**
     * Until this delayed read finishes, typeState is null, so data stays SeasonUiModelNone
     * whatever speed or facility arrives.
     */
    init {
        viewModelScope.launch {
            delay(5000)
            typeState.value = resolveSeasonType()
        }
    }

    private fun MapSeasonTheme?.toUiState(speed: Int, type: FacilityType?): SeasonalUiModel {
        return this?.let { SeasonalUiModel.SeasonUiModelSeason(it, speed, type) }
            ?: SeasonalUiModel.SeasonUiModelNone
    }

    /**
     * Snow is checked first, so the theme is SNOW when both flags are active, and null when
     * neither is.
     */
    private suspend fun resolveSeasonType(): MapSeasonTheme? {
        val isSnow = laboratoryManager.isActive(LabFeature.Seasonal.Snow)
        val isBlossom = laboratoryManager.isActive(LabFeature.Seasonal.Blossom)

        return when {
            isSnow -> MapSeasonTheme.SNOW
            isBlossom -> MapSeasonTheme.BLOSSOM
            else -> null
        }
    }

    fun fetchLocation(guideLocation: GuideLocation) {
        // Speeds under 5 take the delayed path in updateLocation, while 5 and above are published
        // at once.
        val lowSpeed = guideLocation.gpsMatched.speed < 5

        updateLocation(guideLocation, lowSpeed)
    }

    fun handleSwitch(type: MapSeasonTheme, isActive: Boolean) {
        val labFeature = when (type) {
            MapSeasonTheme.SNOW -> LabFeature.Seasonal.Snow
            MapSeasonTheme.BLOSSOM -> LabFeature.Seasonal.Blossom
        }

        // The theme is re-read from both flags after the write, so switching Snow off while
        // Blossom is active yields BLOSSOM rather than null.
        viewModelScope.launch {
            laboratoryManager.setActive(labFeature, isActive)
            typeState.value = resolveSeasonType()
        }
    }

    override fun setType(type: DriveUIModel.Type2) = Unit
    override fun setOrientation(isPortrait: Boolean) = Unit

    private fun updateLocation(data: GuideLocation, isThrottle: Boolean) {
        this.guideLocation = data

        // A normal-speed update also cancels any pending delayed publish, so that job can't
        // overwrite this newer value later.
        if (!isThrottle) {
            locationJob?.cancel()
            locationJob = null

            val type = data.location?.facilityType
            speedState.value = data.gpsMatched.speed
            facilityState.value = type
            return
        }

        // While throttled, publish the latest location at most once every 2 seconds
        if (locationJob == null || locationJob?.isCompleted == true) {
            locationJob?.cancel()
            // Only one delayed job runs at a time, and it reads guideLocation when it fires, not
            // when it starts. For example, speed 3 at t=0 starts the job, speed 2 at t=1 replaces
            // guideLocation, and speed 2 is published at t=2.
            locationJob = viewModelScope.launch {
                delay(2000)
                val data = guideLocation!!
                speedState.value = data.gpsMatched.speed
                facilityState.value = data.location?.facilityType
            }
        }
    }

}
