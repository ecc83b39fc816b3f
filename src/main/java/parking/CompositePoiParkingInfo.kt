package parking

import app.operating.ParkingInfo
import app.parking8.LotOccupancy
import app.parking8.LotPredict
import table.TableSection

/**
 * The parking section of the composite POI detail screen: the lot's parking pass card, the places
 * that give free parking, prices, operating hours, photos and tags, with the lot's live occupancy
 * and its prediction once they are fetched.
 */
data class CompositePoiParkingInfo(
    val parkingLotId: Long? = null,
    val parkingPass: ParkingPassInfo? = null,
    val freeParkingInfos: List<ParkingInfo.FreeParkingItem> = emptyList(),
    val priceInfo: List<TableSection> = emptyList(),
    val operatingTime: List<TableSection> = emptyList(),
    val photos: List<String> = emptyList(),
    val tags: List<String> = emptyList(),
    val occupancy: LotOccupancy? = null,
    val graphPredictInfo: LotPredict? = null,
) {
    /** The free-parking row shows at most this many items; a "more" card leads to the whole list. */
    val visibleFreeParkingInfo: List<ParkingInfo.FreeParkingItem>
        get() = freeParkingInfos.take(MAX_VISIBLE_FREE_PARKING)

    /** The parking pass card: the lot's name and the user's pass state. */
    data class ParkingPassInfo(
        val poiName: String,
        val isParkingPathUser: Boolean,
        val isIdRegistered: Boolean,
        val isAutoDeDuction: Boolean?,
    )

    fun setParkingPassItem(
        poiName: String,
        isParkingPathUser: Boolean,
        isIdRegistered: Boolean,
        isAutoDeDuction: Boolean?,
    ): CompositePoiParkingInfo = copy(
        parkingPass = ParkingPassInfo(poiName, isParkingPathUser, isIdRegistered, isAutoDeDuction)
    )

    companion object {
        private const val MAX_VISIBLE_FREE_PARKING = 5

        val mockData = CompositePoiParkingInfo()
    }
}
