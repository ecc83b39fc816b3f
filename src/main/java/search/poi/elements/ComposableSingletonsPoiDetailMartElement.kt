/*
 * Holds a composable lambda that renders PoiDetailMartElement from PoiDetailMart.mock() and a
 * false flag.
 */
package search.poi.elements

import androidx.compose.runtime.Composable
import app.poi.model.PoiDetailMart

internal object ComposableSingletonsPoiDetailMartElement {
  val lambda1: @Composable () -> Unit = {
    PoiDetailMartElement(PoiDetailMart.mock(), false)
  }
}
