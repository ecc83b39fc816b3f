/*
 * Loads POIs by id from the navigation SDK, converts them to POI models and packs them into a
 * search result. The result also holds the index of the lowest-priced place and the connector info
 * for the fuel type. Any exception, from the SDK call or the mapping, comes back as a failed
 * Result instead of being thrown.
 */
package app.autodrive

import app.common3.NaviSdkApi
import app.guide.model.CarFuelType
import poi.mapping.PoiMapper
import poi.mapping.toPoiModel
import app.core.SettingsStore
import app.solbelio.data.PlaceSearchResult

class PoiConfirmLoader(
    private val poiRepository: NaviSdkApi,
    private val autoSettingRepository: SettingsStore,
) {
    suspend operator fun invoke(
        poiIds: List<String>,
        fuelType: CarFuelType = CarFuelType.CarFuelGasoline,
        fromCache: Boolean = true
    ): Result<PlaceSearchResult> {
        return runCatching {
            // Connector types are read from settings once per call, before the SDK request.
            val connectorTypeList = autoSettingRepository.connectorTypeList
            // A null reply becomes an empty list, so the call succeeds with no POIs; fromCache is
            // passed through unchanged.
            val poiList = poiRepository.placeConfirmIds(poiIds, fromCache = fromCache)
                .orEmpty().map { it.toPoiModel() }
            PlaceSearchResult(
                lowPricePlaceIndex = PoiMapper.getLowPriceIndex(fuelType, poiList),
                poiList = poiList,
                connectorInfoList = PoiMapper.getConnectorInfo(
                    fuelType,
                    connectorTypeList,
                    poiList
                )
            )
        }
    }
}
