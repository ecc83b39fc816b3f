/*
 * Tracks local parking lot loading; Success carries the loaded list, Empty carries nothing.
 */
package app.parking.filter

import parking3.ParkingLotLocal

sealed class LocalParkingResult {
    object Loading : LocalParkingResult()
    object Empty : LocalParkingResult()
    data class Success(val parkingLots: List<ParkingLotLocal>) : LocalParkingResult()
}
