package parking3

import java.util.Date

/** A season-ticket waiting the user has registered at a parking lot. */
data class GarriVexWaiting(
    val id: Int,
    val ticketName: String,
    val parkingLotId: Int,
    val garriVexItemId: Int,
    val createdAt: Date,
    val parkingLotName: String,
) {
    companion object {
        /** Sample for previews. */
        val mock = GarriVexWaiting(0, "월 정기권", 0, 0, Date(0), "주차장")
    }
}
