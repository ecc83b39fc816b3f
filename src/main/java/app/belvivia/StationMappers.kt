package app.belvivia

import app.charger2.ScreenState
import app.charger2.StationItem
import app.charger2.toItemModel
import app.electro.model.BookmarkEvbeLio
import app.electro.model.ElectroNearStationCountResp
import app.electro.model.RecentSearchEvbeLio
import app.grid.getLeftRightGridPosition

/**
 * Missing availability data becomes 0 for every count. The grid column comes from the list size
 * and this item's index.
 */
fun BookmarkEvbeLio.toMainBookmarkItemModel(size: Int, index: Int) = StationItem.Bookmark(
    id = this.id,
    name = this.name,
    stationId = this.station.id,
    rapidTotalCount = this.station.chargerAvailable?.rapid?.total ?: 0,
    rapidReadyCount = this.station.chargerAvailable?.rapid?.ready ?: 0,
    rapidPower = this.station.chargerAvailable?.rapid?.power ?: 0,
    slowTotalCount = this.station.chargerAvailable?.slow?.total ?: 0,
    slowReadyCount = this.station.chargerAvailable?.slow?.ready ?: 0,
    superChargerTotalCount = this.station.chargerAvailable?.superCharger?.total ?: 0,
    destCharge = this.station.chargerAvailable?.destinationCharger?.total ?: 0,
    isTesla = this.station.isTesla,
    teslaCharger = this.station.chargerAvailable?.teslaCharger?.total ?: 0,
    colLeftRight = getLeftRightGridPosition(size = size, pos = index)
)

/**
 * The superCharger count adds destination chargers to superchargers. noCharge is true only when
 * all four totals are zero or absent. For example, rapid 0, slow 0, super absent and destination 2
 * give superCharger 2 and noCharge false.
 */
fun ElectroNearStationCountResp.toMainRecentSearchStationModel(currDong: String? = null, x: Int, y: Int) =
    ScreenState.NearCharger(
        currDong = currDong,
        x = x,
        y = y,
        rapidCount = this.rapid?.total ?: 0,
        slowCount = this.slow?.total ?: 0,
        superCharger = (this.superCharger?.total ?: 0) + (this.destinationCharger?.total ?: 0),
        noCharge = (this.rapid?.total ?: 0) == 0 && (this.slow?.total ?: 0) == 0 && (this.superCharger?.total ?: 0) == 0 && (this.destinationCharger?.total ?: 0) == 0
    )

/**
 * Each item gets the full list size plus its own index to place it in the grid.
 */
fun List<RecentSearchEvbeLio>.toMainRecentSearchStationModel(size: Int) = ScreenState.RecentSearchStation(
    stations = this.mapIndexed { index, item -> item.toItemModel(size, index) }
)
