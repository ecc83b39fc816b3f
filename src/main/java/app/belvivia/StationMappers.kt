/*
 * Converts charger-count responses into screen-state and list-item models, replacing every missing
 * count with 0. The list mappers pass the list size and each item's index so that every item gets
 * a left/right grid position.
 */
package app.belvivia

import app.charger2.ScreenState
import app.charger2.StationItem
import app.charger2.toItemModel
import app.electro.model.BookmarkEvbeLio
import app.electro.model.ElectroNearStationCountResp
import app.electro.model.RecentSearchEvbeLio
import app.grid.getLeftRightGridPosition

/**
 * Builds a bookmark item from the station's charger counts, using 0 wherever chargerAvailable or a
 * charger group is null. teslaReady reads the teslaCharger total rather than a ready count, and
 * size with index feed getLeftRightGridPosition.
 */
fun BookmarkEvbeLio.toMainBookmarkItemModel(size: Int, index: Int) = StationItem.Bookmark(
    id = this.id,
    name = this.name,
    stationId = this.station.id,
    rapidTotal = this.station.chargerAvailable?.rapid?.total ?: 0,
    rapidReady = this.station.chargerAvailable?.rapid?.ready ?: 0,
    rapidPower = this.station.chargerAvailable?.rapid?.power ?: 0,
    slowTotal = this.station.chargerAvailable?.slow?.total ?: 0,
    slowReady = this.station.chargerAvailable?.slow?.ready ?: 0,
    superCharger = this.station.chargerAvailable?.superCharger?.total ?: 0,
    destinationCharger = this.station.chargerAvailable?.destinationCharger?.total ?: 0,
    isTesla = this.station.isTesla,
    teslaReady = this.station.chargerAvailable?.teslaCharger?.total ?: 0,
    leftRightGridPosition = getLeftRightGridPosition(size = size, index = index)
)

/**
 * The teslaCharger count adds destination chargers to superchargers. isEmpty is true only when
 * all four totals are zero or absent. For example, rapid 0, slow 0, super absent and destination 2
 * give teslaCharger 2 and isEmpty false.
 */
fun ElectroNearStationCountResp.toMainRecentSearchStationModel(currDong: String? = null, x: Int, y: Int) =
    ScreenState.NearCharger(
        currDong = currDong,
        x = x,
        y = y,
        rapid = this.rapid?.total ?: 0,
        slow = this.slow?.total ?: 0,
        teslaCharger = (this.superCharger?.total ?: 0) + (this.destinationCharger?.total ?: 0),
        isEmpty = (this.rapid?.total ?: 0) == 0 && (this.slow?.total ?: 0) == 0 && (this.superCharger?.total ?: 0) == 0 && (this.destinationCharger?.total ?: 0) == 0
    )

/**
 * Maps each entry with its own index but the same size, which the caller supplies rather than this
 * list's length; an empty list gives empty stations.
 */
fun List<RecentSearchEvbeLio>.toMainRecentSearchStationModel(size: Int) = ScreenState.RecentSearchStation(
    stations = this.mapIndexed { index, item -> item.toItemModel(size, index) }
)
