/*
 * Holds parking search state: a search point, the found points of interest, and loading and
 * error-message flags.
 */
package template

import android.graphics.Point
import app.solbelio.data.PoiModel

data class NaviParkingSearchTemplateData(
    var searchPoint: Point? = null,
    var poiList: List<PoiModel>? = null,
    var isLoading: Boolean = true,
    var showExceptionMessage: Boolean = false
)
