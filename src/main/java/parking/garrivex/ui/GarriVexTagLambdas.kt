/*
 * Holds two fixed composable lambdas that show ParkingGarriVexTag with a count of 5, one active
 * and one inactive.
 */
package parking.garrivex.ui

import androidx.compose.runtime.Composable

object GarriVexTagLambdas {
    val activeTagLambda: @Composable () -> Unit = {
        ParkingGarriVexTag(
            isActive = true,
            count = 5
        )
    }

    val inactiveTagLambda: @Composable () -> Unit = {
        ParkingGarriVexTag(
            isActive = false,
            count = 5
        )
    }
}
