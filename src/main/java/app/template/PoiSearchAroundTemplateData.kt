/*
 * Mutable state for searching POIs nearby, defaulting to gas stations, gasoline fuel and the ROUTE
 * filter.
 */
package app.template

import app.solbelio.data.PoiModel
import app.guide.model.CarFuelType

/**
 * Starts with isLoading true and poiList null, and lowPricePoiIndex -1 matches no list position.
 */
data class PoiSearchAroundTemplateData(
    var categoryType: PoiCategory2 = PoiCategory2.GAS_STATION,
    var fuelType: CarFuelType = CarFuelType.CarFuelGasoline,
    var poiList: List<PoiModel>? = null,
    var connectorInfo: List<ConnectorInfo> = emptyList(),
    var isLoading: Boolean = true,
    var lowPricePoiIndex: Int = -1,
    var showExceptionMessage: Boolean = false,
    var searchFilterType: RouteMode = RouteMode.ROUTE,
)
