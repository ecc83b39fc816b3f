/*
 * Renders ParkingOptionFilterContent with an empty list and an ignored type change.
 */
package parking.home.ui

import androidx.compose.runtime.Composable

object ParkingOptionFilterContentSingletons {
  val filterPreview: @Composable () -> Unit = @Composable {
    ParkingOptionFilterContent(
        items = listOf(),
        onTypeChange = {},
    )
  }
}
