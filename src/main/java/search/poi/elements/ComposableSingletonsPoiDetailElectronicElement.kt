/*
 * Holds a composable lambda that renders PoiDetailElectronicElement from mock data, not expanded,
 * with the ON_ROUTE source, for the electronic preview.
 */
package search.poi.elements

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.poi.model.PoiDetailElectronic
import app.search.state.PoiSearchState

internal object ComposableSingletonsPoiDetailElectronicElement {
  val lambda1: @Composable () -> Unit = {
    PoiDetailElectronicElement(Modifier, PoiDetailElectronic.mock(),
      false, PoiSearchState.SelectSource.ON_ROUTE)
  }
}
