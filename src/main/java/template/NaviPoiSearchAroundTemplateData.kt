/*
 * Holds mutable state for a nearby points-of-interest search, with its filter mode, fuel type,
 * results and connector details.
 */
package template

import app.solbelio.data.PoiModel
import app.guide.model.CarFuelType
import app.template.ConnectorInfo
import app.template.RouteMode

/**
 * Starts out loading with no results, and lowPricePoiIndex defaults to -1, which lies outside any
 * list index.
 */
data class NaviPoiSearchAroundTemplateData(
    var searchFilterType: RouteMode = RouteMode.ROUTE,
    var fuelType: CarFuelType = CarFuelType.CarFuelGasoline,
    var poiList: List<PoiModel>? = null,
    var connectorInfo: List<ConnectorInfo> = emptyList(),
    var isLoading: Boolean = true,
    var lowPricePoiIndex: Int = -1,
    var showExceptionMessage: Boolean = false
)
