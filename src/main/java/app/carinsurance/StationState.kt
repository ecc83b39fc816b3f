/*
 * Describes a station list's loading, empty, success and error states and, through the
 * RankingState getItemCount override, how many rows each one takes. None of the overrides reads
 * isPortrait, so the count depends only on the state. getSuccess gives nullable access to the
 * success payload. The companion builds one fixed success sample inside run, so its two item
 * locals stay out of the companion's scope.
 */
package app.carinsurance

import navi.electro.EvbeLio
import navi.electro.EvbeLio.MetaCharger.ChargerType

/**
 * 전기차충전소 View Type
 */
sealed class StationState : RankingState() {

    /**
     * Null for every state but StationSuccessState, so callers can reach items through a safe call.
     */
    fun getSuccess() = when(this) {
        is StationSuccessState -> this
        else -> null
    }

    object StationLoadingState: StationState() {
        override fun getItemCount(isPortrait: Boolean) = 1
    }

    object StationEmptyState: StationState() {
        override fun getItemCount(isPortrait: Boolean) = 0
    }

    data class StationSuccessState(
            val title: String,
            val items: List<EvbeLioItem>
    ): StationState() {
        /**
         * Two rows beyond the items: with the two-item mockData this returns 2 + 2 = 4, and an
         * empty item list still gives 2.
         */
        override fun getItemCount(isPortrait: Boolean) = items.size + 2
    }

    data class StationErrorState(val throwable: Throwable): StationState() {
        override fun getItemCount(isPortrait: Boolean) = 0
    }

    companion object {
        val mockData: StationSuccessState = run {
            // Positional arguments follow EvbeLioItem's order: 1, true, true are stationId,
            // isDortaLor and isLimited, and 8.0, 2 are tpointRatio and multipleTPoint; the charger
            // type list keeps its repeats.
            val item1 = EvbeLioItem(
                    1, true, true,
                    "서울 부띠크 모나코",
                    listOf(ChargerType.CHADEMO, ChargerType.CCS_TYPE1, ChargerType.DESTINATION_CHARGER, ChargerType.CCS_TYPE1, ChargerType.CCS_TYPE1, ChargerType.SAE_I1772_B, ChargerType.DESTINATION_CHARGER),
                    "에버온",
                    8.0, 2,
                    EvbeLio.ChargerAvailability(
                        EvbeLio.ChargerAvailability.AvailabilityCount(100,10,20),
                        EvbeLio.ChargerAvailability.AvailabilityCount(0,10,20),
                        EvbeLio.ChargerAvailability.AvailabilityCount(0,10,20),
                        EvbeLio.ChargerAvailability.AvailabilityCount(0,10,20)
                    )
            )
            val item2 = EvbeLioItem(
                    2, false, false,
                    "강남센트럴 푸르지오 시티",
                    listOf(ChargerType.CHADEMO, ChargerType.CCS_TYPE1, ChargerType.DESTINATION_CHARGER),
                    "에버온",
                    0.0, 2,
                    EvbeLio.ChargerAvailability(
                            EvbeLio.ChargerAvailability.AvailabilityCount(100,10,20),
                            EvbeLio.ChargerAvailability.AvailabilityCount(0,10,20),
                            EvbeLio.ChargerAvailability.AvailabilityCount(0,10,20),
                            EvbeLio.ChargerAvailability.AvailabilityCount(0,10,20)
                    )
            )
            StationSuccessState("서초동 근처 충전소", listOf(item1, item2))
        }
    }
}
