/*
 * Turns a route's around-info entries of one type (oil stations by default) into a sorted list of
 * place details. Matching entries are looked up as places by id, each result is mapped to a detail
 * carrying the route entry's location, and fuel and charger items are flagged as on-route. Closed
 * chargers are dropped, each distance is refreshed from the current position, and the list is
 * passed to the sorter before a final sort by tag priority. An empty list comes back when nothing
 * matches or the place lookup fails.
 */
package app.poi.detail

import app.common3.NaviEngine
import app.guide.model.AroundInfoType
import app.guidance.PlaceConfirmUseCase
import app.guidance.PoiDetailSorter
import app.lab.FuelType
import app.navi.settings4.NaviSettingManager
import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.route2.AroundInfo
import app.route2.NpRoute

class AroundInfoLoader(
    private val getPoiPlaceUseCase: PlaceConfirmUseCase,
    private val createPoiDetailUseCase: PoiDetailMapper,
    private val searchPriorityUseCase: PoiDetailSorter,
    private val sdkRepository: NaviEngine,
    private val settingBridge: NaviSettingManager,
    private val updatePoiDetailDistanceFromCurrentUseCase: DistanceUpdater
) {
    suspend operator fun invoke(
        route: NpRoute,
        type: AroundInfoType = AroundInfoType.AroundInfoTypeOilStation,
    ): List<PoiDetail> {
        // Keyed by infoId, so duplicate entries collapse and the last one with a given id wins.
        val aroundInfoIDs = route.filterAroundInfo(type).associate { it.infoId to it }
        val infoIds = aroundInfoIDs.values.map { it.infoId }.toTypedArray()
        if (infoIds.isEmpty()) return emptyList()
        // Opening hours are requested for every fuel type except Electric.
        val isFuel = settingBridge.fuelType != FuelType.Electric
        // A failed lookup returns an empty list instead of throwing.
        return (getPoiPlaceUseCase(*infoIds, openHour = isFuel)
            .getOrNull() ?: return emptyList())
            .map {
                // A place whose confirmId matches no route entry gets a null location.
                val location = aroundInfoIDs[it.confirmId]?.location
                createPoiDetailUseCase(it, location)
            }
            .map {
                when (it) {
                    is FuelStation -> it.copyData(true)
                    is PoiDetailElectronic -> it.copy(isOnRoute = true)
                    else -> it
                }
            }
            .filterNot { it is PoiDetailElectronic && !it.isOpen }
            .map {
                // The raw GPS location is preferred, then the map-matched position; with neither,
                // the detail keeps its mapped distance.
                val gpsPos = sdkRepository.locationGuide?.location
                val gpsPosMatch = sdkRepository.locationGuide?.gpsMatched?.pos
                if (gpsPos != null) {
                    updatePoiDetailDistanceFromCurrentUseCase(it, gpsPos)
                } else if (gpsPosMatch != null) {
                    updatePoiDetailDistanceFromCurrentUseCase(it, gpsPosMatch)
                } else {
                    it
                }
            }
            .let { searchPriorityUseCase(it) }
            .sortedWith(PriorityComparator())
    }

    /**
     * Sorts ascending by priority; sortedWith is stable, so ties keep the sorter's order.
     */
    class PriorityComparator : Comparator<PoiDetail> {
        override fun compare(left: PoiDetail, right: PoiDetail): Int {
            return (priorityOf(left) compareTo priorityOf(right))
        }

        /**
         * The priority comes from the smallest tag by the tag's own ordering. Untagged fuel or
         * charger items get Int.MAX_VALUE, and other kinds get 0. So a plain place (0) comes
         * before an untagged station (Int.MAX_VALUE).
         */
        private fun priorityOf(it: PoiDetail): Int {
            return when (it) {
                is FuelStation -> it.tagList.minOrNull()?.priority ?: Int.MAX_VALUE
                is PoiDetailElectronic -> it.tagList.minOrNull()?.priority
                    ?: Int.MAX_VALUE

                else -> 0
            }
        }
    }
}

/**
 * A route with no around-info list yields an empty list.
 */
private fun NpRoute.filterAroundInfo(type: AroundInfoType): List<AroundInfo> {
    return aroundInfoList()?.filter { it.infoType == type } ?: emptyList()
}
