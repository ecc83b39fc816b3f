/*
 * Immutable prediction record; state defaults to UNKNOWN, while driveTime and departureTime may be
 * null.
 */
package app.parking8

data class LotPredict(
        val predictList: List<ParkingPredictItem>,
        val predictFullList: List<String>,
        val state: ParkingFullStatus = ParkingFullStatus.UNKNOWN,
        val driveTime: Int?,
        val departureTime: String?
)
