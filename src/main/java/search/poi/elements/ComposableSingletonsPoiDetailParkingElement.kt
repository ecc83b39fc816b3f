/*
 * Holds a composable lambda that renders PoiDetailParkingElement with the bare Modifier, mock
 * parking data and a false flag.
 */
package search.poi.elements

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.poi.model.PoiDetailParking

internal object ComposableSingletonsPoiDetailParkingElement {
  val lambda1: @Composable () -> Unit = {
    PoiDetailParkingElement(Modifier, PoiDetailParking.mock(),
      false)
  }
}
