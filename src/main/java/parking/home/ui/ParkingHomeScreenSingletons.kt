/*
 * Exposes the front-screen preview as a stored composable lambda.
 */
package parking.home.ui

import androidx.compose.runtime.Composable

object ParkingHomeScreenSingletons {
  val frontPreview: @Composable () -> Unit = @Composable {
    ParkingHomeFrontPreview()
  }
}
