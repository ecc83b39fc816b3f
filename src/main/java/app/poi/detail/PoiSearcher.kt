/*
 * Searches places of one category around a position and returns only the parking results, tagged
 * and reordered for display. Both invoke overloads follow the same path: query the repository with
 * a rectangle or radius filter, map each raw place through the mapper, rank with the sorter, then
 * choose the nearest walkable parking and the two cheapest priced ones. Those choices become tags
 * on every parking result, and TagComparator puts the tagged ones first. Any exception along the
 * way becomes a failed Result through runCatching.
 */
package app.poi.detail

import app.common3.NaviEngine
import app.common3.NaviSdkApi
import app.geo.NPCoordKatec
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailParking
import app.poi.model.PoiFilterType
import app.guidance.PoiDetailSorter

class PoiSearcher(
    private val poiRepository: NaviSdkApi,
    private val createPoiDetailUseCase: PoiDetailMapper,
    private val searchPriorityUseCase: PoiDetailSorter,
    private val sdkRepository: NaviEngine,
    private val updatePoiDetailDistanceFromCurrentUseCase: DistanceUpdater
) {

    suspend operator fun invoke(
        category: String,
        pos: NPCoordKatec,
        min: NPCoordKatec,
        max: NPCoordKatec,
        hasWalk: Boolean = true
    ): Result<List<PoiDetailParking>> = runCatching {
        // toInt truncates toward zero, so min (100.7, 200.2) and max (300.9, 400.5) give
        // "100,200,300,400".
        val searchRectangle = "${min.x.toInt()},${min.y.toInt()},${max.x.toInt()},${max.y.toInt()}"

        // orEmpty turns a null response into an empty list, so the call then succeeds with an
        // empty result instead of failing.
        val poiList = poiRepository.placeCategory(
            category = category,
            rectFilter = searchRectangle,
            x = pos.x.toInt().toString(),
            y = pos.y.toInt().toString(),
            hasWalk = hasWalk
        ).orEmpty().map { poi -> createPoiDetailUseCase(poi).let { poiDetail ->
            if (poiDetail is PoiDetailParking) poiDetail.copy(isAroundDestination = true) else poiDetail
        }
        }.map { poiDetail ->
            val currentPosition = sdkRepository.locationGuide?.location?.pos
            if (currentPosition != null) {
                updatePoiDetailDistanceFromCurrentUseCase(poiDetail, currentPosition)
            } else {
                poiDetail
            }
        }

        // The sorter's order is the starting order; the final tag sort is stable, so it survives
        // within each tag rank.
        val sortedPoiList = searchPriorityUseCase(poiList)

        sortedPoiList.filterIsInstance<PoiDetailParking>().filter {
            // Only walk durations from 1 to 300 inclusive qualify; 0, negatives and 301 are left
            // out of the nearest and price picks.
            it.walkDuration in 1..300
        }.sortedWith(DistanceComparator()).let { parkingList ->
            val origin = parkingList.firstOrNull()
            val parkingListSortedByPrice = parkingList.filter {
                // A price of zero or below keeps a result out of the price ranking, though it can
                // still be the nearest.
                it.oneHourPrice > 0
            }.sortedWith(PriceComparator())

            var lowestPriceByWalkSecond: PoiDetail? = null
            var lowestPriceByWalkThird: PoiDetail? = null

            parkingListSortedByPrice.forEachIndexed { index, parkingPoi ->
                when(index) {
                    // The size checks use the walkable list, not the priced list: with three
                    // walkable results and only one priced, that one still gets the first price
                    // tag.
                    0 -> {
                        if (parkingList.size >= 2) {
                            lowestPriceByWalkSecond = parkingPoi
                        }
                    }
                    // With exactly two walkable results, only the cheapest is tagged, even if both
                    // have a price.
                    1 -> {
                        if (parkingList.size >= 3) {
                            lowestPriceByWalkThird = parkingPoi
                        }
                    }
                    else -> {

                    }
                }
            }

            // Tags are applied to every parking result, not only the walkable ones
            sortedPoiList.filterIsInstance<PoiDetailParking>().map { parkingPoi ->
                val newTagList = parkingPoi.tagList.toMutableSet()

                // Matching is by poiId across the full parking list, so one result can hold both a
                // price tag and NEAREST, and any repeated id gets the same tags.
                if (parkingPoi.poi.poiId == lowestPriceByWalkSecond?.poi?.poiId) {
                    newTagList.add(PoiFilterType.LOWEST_PRICE_BY_WALK_FIRST)
                }
                if (parkingPoi.poi.poiId == lowestPriceByWalkThird?.poi?.poiId) {
                    newTagList.add(PoiFilterType.LOWEST_PRICE_BY_WALK_SECOND)
                }
                if (parkingPoi.poi.poiId == origin?.poi?.poiId) {
                    newTagList.add(PoiFilterType.NEAREST)
                }

                // Tags go into a copied set and a copied detail, so the sorter's objects keep
                // their original tag lists.
                parkingPoi.copy(tagList = newTagList)
            }.sortedWith(TagComparator())
        }
    }

    suspend operator fun invoke(
        category: String,
        pos: NPCoordKatec,
        radius: Int,
        hasWalk: Boolean = true
    ): Result<List<PoiDetailParking>> = runCatching {
        // The radius filter is "x,y,radius" with truncated coordinates, for example (100.7, 200.2)
        // and 500 give "100,200,500".
        val region = "${pos.x.toInt()},${pos.y.toInt()},$radius"

        val poiList = poiRepository.placeCategory(
            category = category,
            radiusFilter = region,
            x = pos.x.toInt().toString(),
            y = pos.y.toInt().toString(),
            hasWalk = hasWalk
        ).orEmpty().map { poi -> createPoiDetailUseCase(poi).let { poiDetail ->
            if (poiDetail is PoiDetailParking) poiDetail.copy(isAroundDestination = true) else poiDetail
        }
        }

        // Unlike the rectangle overload, no distance from the current location is refreshed before
        // ranking.
        val sortedPoiList = searchPriorityUseCase(poiList)

        sortedPoiList.filterIsInstance<PoiDetailParking>().filter {
            it.walkDuration in 1..300
        }.sortedWith(DistanceComparator()).let { parkingList ->
            val origin = parkingList.firstOrNull()
            val parkingListSortedByPrice = parkingList.filter {
                it.oneHourPrice > 0
            }.sortedWith(PriceComparator())

            var lowestPriceByWalkSecond: PoiDetail? = null
            var lowestPriceByWalkThird: PoiDetail? = null

            parkingListSortedByPrice.forEachIndexed { index, parkingPoi ->
                when(index) {
                    0 -> {
                        if (parkingList.size >= 2) {
                            lowestPriceByWalkSecond = parkingPoi
                        }
                    }
                    1 -> {
                        if (parkingList.size >= 3) {
                            lowestPriceByWalkThird = parkingPoi
                        }
                    }
                    else -> {

                    }
                }
            }

            // Tags are applied to every parking result, not only the walkable ones
            sortedPoiList.filterIsInstance<PoiDetailParking>().map { parkingPoi ->
                val newTagList = parkingPoi.tagList.toMutableSet()

                if (parkingPoi.poi.poiId == lowestPriceByWalkSecond?.poi?.poiId) {
                    newTagList.add(PoiFilterType.LOWEST_PRICE_BY_WALK_FIRST)
                }
                if (parkingPoi.poi.poiId == lowestPriceByWalkThird?.poi?.poiId) {
                    newTagList.add(PoiFilterType.LOWEST_PRICE_BY_WALK_SECOND)
                }
                if (parkingPoi.poi.poiId == origin?.poi?.poiId) {
                    newTagList.add(PoiFilterType.NEAREST)
                }

                // Same tagging rules as the rectangle overload, so a change to one must be matched
                // in the other.
                parkingPoi.copy(tagList = newTagList)
            }.sortedWith(TagComparator())
        }
    }

    /**
     * Ties keep their input order because sortedWith is stable.
     */
    class DistanceComparator : Comparator<PoiDetailParking> {
        override fun compare(
            o1: PoiDetailParking,
            o2: PoiDetailParking
        ) = compareValues(
            if (o1.distanceFromDestination >= 0) o1.distanceFromDestination else Int.MAX_VALUE,
            if (o2.distanceFromDestination >= 0) o2.distanceFromDestination else Int.MAX_VALUE
        )
    }

    /**
     * Ascending one-hour price; equal prices keep their nearest-first order from the walkable
     * list.
     */
    class PriceComparator : Comparator<PoiDetailParking> {
        override fun compare(
            o1: PoiDetailParking,
            o2: PoiDetailParking
        ) = compareValues(
            o1.oneHourPrice,
            o2.oneHourPrice
        )
    }

    /**
     * Rank comes from the first tag found in the order shown, so a result with both the first
     * price tag and NEAREST ranks 0, and untagged results share rank 3.
     */
    class TagComparator : Comparator<PoiDetailParking> {
        override fun compare(
            o1: PoiDetailParking,
            o2: PoiDetailParking
        ) = compareValues(
            if (o1.tagList.contains(PoiFilterType.LOWEST_PRICE_BY_WALK_FIRST)) 0
            else if (o1.tagList.contains(PoiFilterType.LOWEST_PRICE_BY_WALK_SECOND)) 1
            else if (o1.tagList.contains(PoiFilterType.NEAREST)) 2
            else 3,
            if (o2.tagList.contains(PoiFilterType.LOWEST_PRICE_BY_WALK_FIRST)) 0
            else if (o2.tagList.contains(PoiFilterType.LOWEST_PRICE_BY_WALK_SECOND)) 1
            else if (o2.tagList.contains(PoiFilterType.NEAREST)) 2
            else 3,
        )
    }
}
