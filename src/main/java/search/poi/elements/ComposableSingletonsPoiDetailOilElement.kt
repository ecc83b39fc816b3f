/*
 * Holds a composable lambda that renders PoiDetailOilElement with a mock gasoline station, the
 * SELECT_POI source and a false flag.
 */
package search.poi.elements

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.poi.model.FuelStation
import app.search.state.PoiSearchState

internal object ComposableSingletonsPoiDetailOilElement {
  val lambda1: @Composable () -> Unit = {
    PoiDetailOilElement(Modifier, FuelStation.GasolineStation.mock(), PoiSearchState.SelectSource.SELECT_POI,
      false)
  }
}
