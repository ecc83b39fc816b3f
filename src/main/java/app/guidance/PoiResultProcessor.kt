/*
 * Tags parking search results and reorders them. POIs with a walkDuration of at most 300 that have
 * a one-hour price are ranked by price, then by distance, to pick the two cheapest. The smallest
 * distance marks the nearest POI, and badge and public-service flags add further tags. Each POI is
 * copied with its new tag list, and the list is sorted so the cheapest, second cheapest and
 * nearest come before the rest.
 */
package app.guidance

import app.parking9.ParkingPaymentType
import app.poi.model.PoiFilterType2
import app.poi.model.PoiSearch

class PoiResultProcessor {
    operator fun invoke(poiSearchList: List<PoiSearch>): List<PoiSearch> {
        // 도보 5분 이내만 추출
        val walkLess5min = poiSearchList.filter { it.poiPlace.walkDuration != null && it.poiPlace.walkDuration!! <= 300 }

        // 요금 정보 있는 것들만
        val validParkingRatesByWalk = walkLess5min.filter {
            it.poiPlace.typeAttribute
                ?.parkingInfo
                ?.parkingChargeInfo
                ?.oneHourPrice != null
        }

        // 요금 싼 순, 같은 요금이면 가까운 순
        val sortedTargetByPriceWalk =
            validParkingRatesByWalk.sortedWith(DistanceComparator()).sortedWith(ParkingPriceComparator())

        // Because sortedWith is stable, the price sort keeps the earlier distance order among
        // equal prices. For example, 1000 at 200 m, 1000 at 100 m and 2000 at 50 m become 100 m,
        // 200 m, 50 m, so the first two become the picks.
        var LowestPriceByWalkFirst: PoiSearch? = null
        var LowestPriceByWalkSecond: PoiSearch? = null

        // 도보 5분 이내 요금 제일 싼 것 1, 2위
        sortedTargetByPriceWalk.forEachIndexed { index, poiSearch ->
            when (index) {
                0 -> {
                    // The cheapest is kept only when at least two POIs are within the walk limit,
                    // counted before the price filter, so a lone nearby POI gets no price tag.
                    if (walkLess5min.size >= 2) LowestPriceByWalkFirst = poiSearch
                }

                1 -> {
                    // The second cheapest needs at least three POIs within the walk limit.
                    if (walkLess5min.size >= 3) LowestPriceByWalkSecond = poiSearch
                }
            }
        }

        // A null distance counts as Int.MAX_VALUE, and an empty input gives null.
        val nearest = poiSearchList.minByOrNull { it.poiPlace.distance ?: Int.MAX_VALUE }

        // Tags are matched by confirmId, so every POI sharing a picked id gets that tag.
        return poiSearchList.map { poi ->
            val targetPoiTagList = buildList {

                if (poi.poiPlace.badgeList?.contains(ParkingPaymentType.PARKING_PASS.value) == true) {
                    add(PoiFilterType2.TPARKING_PASS)
                }

                if (poi.poiPlace.badgeList?.contains(ParkingPaymentType.PARKING_TICKET.value) == true) {
                    add(PoiFilterType2.TPARKING_TICKET)
                }

                if (poi.poiPlace.confirmId == LowestPriceByWalkFirst?.poiPlace?.confirmId) {
                    add(PoiFilterType2.LOWEST_PRICE_BY_WALK_FIRST)
                }

                if (poi.poiPlace.confirmId == LowestPriceByWalkSecond?.poiPlace?.confirmId) {
                    add(PoiFilterType2.LOWEST_PRICE_BY_WALK_SECOND)
                }

                if (poi.poiPlace.confirmId == nearest?.poiPlace?.confirmId) {
                    add(PoiFilterType2.NEAREST)
                }

                if (poi.poiPlace.typeAttribute?.parkingInfo?.publicService == true) {
                    add(PoiFilterType2.PUBLIC_PARKINGLOT)
                }
            }

            poi.copy(tagList = targetPoiTagList)
        }.sortedWith(TagRankComparator())
    }

    /**
     * A missing one-hour price sorts last via Int.MAX_VALUE, and equal prices return 0 so the
     * prior order is kept.
     */
    class ParkingPriceComparator : Comparator<PoiSearch> {
        override fun compare(o1: PoiSearch, o2: PoiSearch): Int {
            // 요금 정보 없으면 맨 뒤로
            val price1 =
                o1.poiPlace.typeAttribute?.parkingInfo?.parkingChargeInfo?.oneHourPrice
                    ?: Int.MAX_VALUE
            val price2 =
                o2.poiPlace.typeAttribute?.parkingInfo?.parkingChargeInfo?.oneHourPrice
                    ?: Int.MAX_VALUE

            return price1.compareTo(price2)
        }
    }

    /**
     * Null distances sort last.
     */
    class DistanceComparator : Comparator<PoiSearch> {
        override fun compare(o1: PoiSearch, o2: PoiSearch): Int {
            val d1 = o1.poiPlace.distance ?: Int.MAX_VALUE
            val d2 = o2.poiPlace.distance ?: Int.MAX_VALUE
            return d1.compareTo(d2)
        }
    }

    /**
     * Declared inner because rank is a private member extension of the outer class; equal ranks
     * keep the input order.
     */
    inner class TagRankComparator : Comparator<PoiSearch> {
        override fun compare(o1: PoiSearch, o2: PoiSearch): Int {
            val priority1 = o1.rank()
            val priority2 = o2.rank()
            return priority1.compareTo(priority2)
        }
    }

    /**
     * Checks run in priority order, so a POI tagged both cheapest and nearest ranks 1. POIs with
     * only pass, ticket or public tags rank 4.
     */
    private fun PoiSearch.rank(): Int {
        return when {
            tagList.contains(PoiFilterType2.LOWEST_PRICE_BY_WALK_FIRST) -> 1
            tagList.contains(PoiFilterType2.LOWEST_PRICE_BY_WALK_SECOND) -> 2
            tagList.contains(PoiFilterType2.NEAREST) -> 3
            else -> 4
        }
    }
}
