/*
 * Works out how many charger rows to show and what state the "more" control is in, separately for
 * the combined list, rapid chargers and slow chargers. The combined list is measured by its item
 * count, while rapid and slow are measured by half their item count, rounded up. Each visible
 * count is computed before the init block, which compares it with the threshold of 4 to pick a
 * MoreState.
 */
package app.domain

import parking.response.ElectroResp.Charger.ChargerType
import app.operating.ChargerDetails
import kotlin.math.ceil
import kotlin.math.roundToInt

/** 충전 전용 */
data class ElectroChargerCondition(
    val chargerAvailables: ChargerDetails.ChargerAvailables,
    val items: List<ChargerDetails.ChargerItem>,
    val rapidItems: List<ChargerDetails.ChargerItem>,
    val rapidChargerTypes: List<ChargerType>,
    val slowItems: List<ChargerDetails.ChargerItem>,
    val slowChargerTypes: List<ChargerType>,
    private val _visibleCount: Int
) {
    /** 화면에 보여줄 acdc 충전기 정보 리스트 중 가장 적은 값을 사용 */
    val visibleItemCount: Int = minOf(_visibleCount, items.size)
    
    val moreState: MoreState
    
    /**
     * Half the list, rounded up: 5 rapid items give 5 / 2.0 = 2.5, which becomes 3.
     */
    private val rapidHalfCount = ceil(rapidItems.size / 2.0).roundToInt()
    val rapidVisibleItemCount = minOf(_visibleCount, rapidHalfCount)
    val rapidMoreState: MoreState
    
    private val slowHalfCount = ceil(slowItems.size / 2.0).roundToInt()
    val slowVisibleItemCount = minOf(_visibleCount, slowHalfCount)
    val slowMoreState: MoreState
    
    init {
        moreState = when {
            // Four or fewer items hide the control whatever _visibleCount is. With 6 items,
            // _visibleCount 4 gives 4 visible rows and ShowMoreState, while _visibleCount 10 gives
            // 6 rows and CollapsedMoreState.
            items.size <= DEFAULT_VISIBLE_COUNT -> MoreState.HiddenMoreState
            items.size > visibleItemCount -> MoreState.ShowMoreState
            else -> MoreState.CollapsedMoreState
        }
        
        rapidMoreState = when {
            // Compares the half count, not rapidItems.size, so 8 rapid items (half count 4) still
            // hide the control.
            rapidHalfCount <= DEFAULT_VISIBLE_COUNT -> MoreState.HiddenMoreState
            rapidHalfCount > rapidVisibleItemCount -> MoreState.ShowMoreState
            else -> MoreState.CollapsedMoreState
        }
        
        slowMoreState = when {
            slowHalfCount <= DEFAULT_VISIBLE_COUNT -> MoreState.HiddenMoreState
            slowHalfCount > slowVisibleItemCount -> MoreState.ShowMoreState
            else -> MoreState.CollapsedMoreState
        }
    }
    
    sealed class MoreState {
        object CollapsedMoreState : MoreState()
        object ShowMoreState : MoreState()
        object HiddenMoreState : MoreState()
    }
    
    companion object {
        /**
         * Threshold at or below which no "more" control is shown; the mock also uses it as its
         * visible count.
         */
        private const val DEFAULT_VISIBLE_COUNT = 4
        /**
         * The mock's rapid and slow item lists are empty, so both of its half counts are 0 and
         * both of their states are HiddenMoreState.
         */
        val mockData = ElectroChargerCondition(
            ChargerDetails.ChargerAvailables.mockData,
            ChargerDetails.ChargerItem.mockData,
            emptyList(),
            listOf(ChargerType.AC_3, ChargerType.AC_5),
            emptyList(),
            listOf(ChargerType.SUPER_CHARGER, ChargerType.DESTINATION_CHARGER),
            DEFAULT_VISIBLE_COUNT
        )
    }
    
}
