/*
 * Holds a composable lambda that renders IndoorInfoContent with the first floor entry of
 * ParkingLotInfo.mock().
 */
package indoor

import androidx.compose.runtime.Composable
import app.indoor2.ParkingLotInfo

private val indoorInfoContentSample = @Composable {
    IndoorInfoContent(
        isNight = false,
        parkingLotFloorInfo = ParkingLotInfo.mock().floors[0]
    )
}
