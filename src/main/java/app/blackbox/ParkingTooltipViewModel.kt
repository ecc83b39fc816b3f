/*
 * Holds the parking tooltip as observable Advice state and hides it automatically. Showing a
 * tooltip publishes a Typed value and restarts a timer job in the supplied scope. When that timer
 * fires, removal is called, or the screen type changes, the state returns to Hidden.
 */
package app.blackbox

import advice.Advice
import app.drive.model.DriveUIModel
import app.poi.model.AdviceDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 주차 추천지 Tooltip 정보를 담은 ViewModel
 *
 * 주차 추천지 Tooltip 정보를 업데이트하고 7초 후 또는 기본 주행 화면이 아닌 타입으로 변경되면 Tooltip 정보를 clear함
 */
internal class ParkingTooltipViewModel(
    private val viewModelScope: CoroutineScope,
) : GuideBaseViewModel() {

    private val mutableTooltipState: MutableStateFlow<Advice> = MutableStateFlow(Advice.Hidden)
    private val tooltipState: StateFlow<Advice> = mutableTooltipState.asStateFlow()

    /**
     * Collectors only get the read-only view, so changes go through setParkingTooltip and
     * removeParkingTooltip.
     */
    val data: StateFlow<Advice>
        get() = tooltipState


    /**
     * Any type other than DriveDefault hides the tooltip; returning to DriveDefault does not bring
     * it back.
     */
    override fun setType(type: DriveUIModel.Type2) {
        if (type != DriveUIModel.Type2.Drive.DriveDefault) {
            removeParkingTooltip()
        }
    }

    override fun setOrientation(isPortrait: Boolean) {
        // nothing to do
    }

    fun setParkingTooltip(adviceType: AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType) {
        mutableTooltipState.value = Advice.Typed(adviceType)
        startHideTimer(time = TOOLTIP_AUTO_DISMISS_DELAY_MILLS)
    }

    fun removeParkingTooltip() {
        mutableTooltipState.value = Advice.Hidden
        cancelHideTimer()
    }

    private var hideTimerJob: Job? = null

    private fun startHideTimer(time: Long) {
        // The previous job is cancelled first, so each call restarts the full delay: set at 0s and
        // again at 5s hides at 12s.
        cancelHideTimer()
        hideTimerJob = viewModelScope.launch {
            delay(time)
            removeParkingTooltip()
        }
    }

    private fun cancelHideTimer() {
        hideTimerJob?.cancel()
        // Clearing the reference lets the next start launch a fresh job.
        hideTimerJob = null
    }

    companion object {

        /** 주차장 Tooltip 표시 후 자동 사라짐 딜레이 시간 */
        private const val TOOLTIP_AUTO_DISMISS_DELAY_MILLS: Long = 7 * 1000
    }
}
