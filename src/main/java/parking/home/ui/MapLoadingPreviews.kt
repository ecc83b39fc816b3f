/*
 * Stores the map loading screen as a composable lambda that callers invoke later.
 */
package parking.home.ui

import androidx.compose.runtime.Composable

object MapLoadingPreviews {
    internal val loadingScreen =
        @Composable {
            ParkingHomeMapLoadingScreen()
        }
}
