package app.parking8

/**
 * One predicted hour of a parking lot: the lot's size and how many spaces are expected to be taken.
 */
data class ParkingPredictItem(
        val time: String,
        val totalLots: Int,
        val totalOccupancy: Int
)
