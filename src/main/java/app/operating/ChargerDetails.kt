package app.operating

import java.util.Date
import parking.response.ElectroResp.Charger.ChargerState
import parking.response.ElectroResp.Charger.ChargerType

/**
 * Charger counts and the chargers of one electro station, as the POI detail shows them.
 */
object ChargerDetails {

    /**
     * Counts per charger kind. Either count may be absent, so callers read them with a fallback.
     */
    data class ChargerAvailable(
        val ready: Int?,
        val total: Int?
    )

    data class ChargerAvailables(
        val rapid: ChargerAvailable,
        val slow: ChargerAvailable,
        val superCharger: ChargerAvailable,
        val destinationCharger: ChargerAvailable
    ) {
        companion object {
            val mockData = ChargerAvailables(
                rapid = ChargerAvailable(ready = 2, total = 4),
                slow = ChargerAvailable(ready = 1, total = 2),
                superCharger = ChargerAvailable(ready = 0, total = 0),
                destinationCharger = ChargerAvailable(ready = 0, total = 0)
            )
        }
    }

    /**
     * One charger. output is in kW, 0 when unknown; updatedDateTime is the last state change.
     */
    data class ChargerItem(
        val state: ChargerState,
        val type: ChargerType,
        val output: Int,
        val updatedDateTime: Date?,
        val maskingImageUrl: String?
    ) {
        companion object {
            val mockData = listOf(
                ChargerItem(ChargerState.READY, ChargerType.DC_COMBO, 100, Date(), null),
                ChargerItem(ChargerState.CHARGING, ChargerType.DC_COMBO, 100, Date(), null),
                ChargerItem(ChargerState.BREAKDOWN, ChargerType.AC_3, 7, null, null),
                ChargerItem(ChargerState.READY, ChargerType.AC_5, 0, Date(), null)
            )
        }
    }
}
