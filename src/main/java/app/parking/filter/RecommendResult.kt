/*
 * Recommendation load state; Success holds the lots, an optional address and a camera-fit flag
 * defaulting to true.
 */
package app.parking.filter

import parking3.ParkingLot

sealed class RecommendResult {
    object Loading : RecommendResult()
    object Empty : RecommendResult()
    data class Success(
        val parkingLots: List<ParkingLot>,
        val address: String? = null,
        val moveToCameraFit: Boolean = true,
    ) : RecommendResult()
}
