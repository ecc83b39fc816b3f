/*
 * Converts parking prediction and occupancy responses into domain models. For a lot prediction,
 * each predict entry goes through the per-item mapper and the state is resolved with
 * ParkingFullStatus.from, while the other fields are copied across unchanged.
 */
package app.parking.mapper

import app.parking4.LotOccupancyResp
import app.parking4.LotPredictResp
import app.parking4.PredictResp
import app.parking8.LotOccupancy
import app.parking8.LotPredict
import app.parking8.ParkingFullStatus
import app.parking8.ParkingPredictItem

fun LotPredictResp.toDomain(): LotPredict = LotPredict(
    predictList = predictList.map { it.toDomain() },
    predictFullList = predictFullList,
    state = ParkingFullStatus.from(state),
    driveTime = driveTime,
    departureTime = departureTime,
)

fun PredictResp.toDomain(): ParkingPredictItem = ParkingPredictItem(time = time, totalLots = totalLots, totalOccupancy = totalOccupancy)

fun LotOccupancyResp.toDomain(): LotOccupancy = LotOccupancy(total = total, lots = lots)
