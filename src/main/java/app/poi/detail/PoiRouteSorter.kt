/*
 * Splits a mixed POI list into fuel stations, electric charging stations and all other entries. It
 * tags on-route entries of the first two groups with badges such as nearest, cheapest and most
 * chargers. invoke runs fuel stations through sortAndTagByPrice and chargers through
 * sortAndTagOnRoute, then sorts each result by tag priority. It joins the groups as fuel, then
 * chargers, then the rest. A negative distanceFromCurrent means the distance is unknown, and such
 * an entry never gains a badge.
 */
package app.poi.detail

import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiFilterType

class PoiRouteSorter {

    //가까운순 정렬
    class DistanceComparator : Comparator<PoiDetailElectronic> {
        override fun compare(a: PoiDetailElectronic, b: PoiDetailElectronic): Int {
            // Sorts ascending, so negative distances come before every known one.
            return compareValues(a.distanceFromCurrent, b.distanceFromCurrent)
        }
    }


    private fun sortAndTagOnRoute(poiDetailList: List<PoiDetailElectronic>): List<PoiDetailElectronic> {

        // Unknown distances map to Int.MAX_VALUE. The value stays Int.MAX_VALUE when no on-route
        // entry has a known distance, and NEAREST is then not granted.
        val nearestDistance = poiDetailList
            .filter { it.isOnRoute }
            .minOfOrNull {
                if (it.distanceFromCurrent < 0) {
                    Int.MAX_VALUE
                } else {
                    it.distanceFromCurrent
                }
            }?: Int.MAX_VALUE

        //급속가능한 충전기 최대대수
        val maxFast = poiDetailList
            .filter { it.isOnRoute && it.distanceFromCurrent>=0 }
            .maxOfOrNull { it.rapidAvailable }?:0

        //전체충전기 최대대수
        val maxTotalCharger = poiDetailList
            .filter { it.isOnRoute && it.distanceFromCurrent>=0 }
            .maxOfOrNull { it.allTotal }?:0

        val sorted = poiDetailList.sortedWith(DistanceComparator())
        // The search skips past unknown and off-route entries. For sorted on-route A(-1),
        // off-route B(300) and on-route C(500), nearestIndex is 2.
        val nearestIndex = sorted.indexOfFirst { it.isOnRoute && it.distanceFromCurrent >= 0 }

        return sorted.mapIndexed { index, poi ->
            if (!poi.isOnRoute) return@mapIndexed poi
            val newTags = poi.tagList.toMutableSet()

            //급속 우선
            //급속이 없는 충전소는 받지 않음
            if (poi.distanceFromCurrent>=0 && poi.rapidAvailable > 0 && poi.rapidAvailable == maxFast ) {
                newTags.add(PoiFilterType.ELECTRIC_RAPID_AVAILABLE)
            }

            //급속, 완속합한 충전기가 가장 많은 충전소
            if (poi.distanceFromCurrent>=0 && poi.allTotal == maxTotalCharger) {
                newTags.add(PoiFilterType.ELECTRIC_CHARGER_TOTAL)
            }

            //가장 가까운 충전소
            if( nearestDistance in 0..<Int.MAX_VALUE && index == nearestIndex) {
                newTags.add(PoiFilterType.NEAREST)
            } else if (newTags.contains(PoiFilterType.NEAREST)) {
                newTags.remove(PoiFilterType.NEAREST)
            }

            poi.copy(tagList = newTags)
        }
    }


    class RouteDistanceComparator : Comparator<FuelStation> {
        override fun compare(a: FuelStation, b: FuelStation): Int {
            // Off-route stations rank as Int.MAX_VALUE, so on-route stations come first and stable
            // sorting keeps the order of off-route ones.
            val distA = if (a.isOnRoute) a.distanceFromCurrent else Int.MAX_VALUE
            val distB = if (b.isOnRoute) b.distanceFromCurrent else Int.MAX_VALUE

            return compareValues(distA, distB)
        }
    }


    private fun sortAndTagByPrice(poiDetailList: List<FuelStation>): List<FuelStation> {

        val nearestDistance = poiDetailList
            .filter { it.isOnRoute }
            .minOfOrNull {
                if (it.distanceFromCurrent < 0) {
                    Int.MAX_VALUE
                } else {
                    it.distanceFromCurrent
                }
            } ?: Int.MAX_VALUE

        //선택된 가격타입에 대해 가장 낮은 가격
        val lowestPrice = poiDetailList
            .filter { it.isOnRoute && it.distanceFromCurrent>=0 }
            .minOfOrNull {
                // A station with no selected price entry counts as Int.MAX_VALUE.
                it.priceList.find { p -> p.selected }?.price ?: Int.MAX_VALUE
            }?: Int.MAX_VALUE

        // The range 0..20000 includes both ends.
        val lowestPriceInTwenty = poiDetailList
            .filter { it.isOnRoute && it.distanceFromCurrent in 0..20000 }
            .minOfOrNull {
                it.priceList.find { p -> p.selected }?.price ?: Int.MAX_VALUE
            }?: Int.MAX_VALUE


        //거리순 정렬
        val sorted = poiDetailList
            .filter { it.distanceFromCurrent>=0 }
            .sortedWith(RouteDistanceComparator())

        return sorted.mapIndexed { index, poi ->
            if (!poi.isOnRoute) return@mapIndexed poi
            val newTags = poi.tagList.toMutableSet()

            val price = poi.priceList.find { p -> p.selected }?.price ?: Int.MAX_VALUE
            //가장 싼 충전소(전체)
            if (lowestPrice <Int.MAX_VALUE && price<Int.MAX_VALUE && lowestPrice == price && poi.distanceFromCurrent>=0) {
                newTags.add(PoiFilterType.LOWEST_PRICE)
            } else if (newTags.contains(PoiFilterType.LOWEST_PRICE)) {
                newTags.remove(PoiFilterType.LOWEST_PRICE)
            }

            //가장 싼 충전소(절대거리 20km 내에서)
            if (lowestPriceInTwenty <Int.MAX_VALUE && price<Int.MAX_VALUE && lowestPriceInTwenty == price && poi.distanceFromCurrent in 0..20000 && !newTags.contains(PoiFilterType.LOWEST_PRICE)) {
                newTags.add(PoiFilterType.LOWEST_PRICE_IN20)

            } else if (newTags.contains(PoiFilterType.LOWEST_PRICE_IN20)) {
                newTags.remove(PoiFilterType.LOWEST_PRICE_IN20) //20km 밖에 있거나 전체 최저가에 포함된 경우는 20km 최저가 아님
            }


            //가장 가까운 충전소
            if( nearestDistance in 0..<Int.MAX_VALUE && index == 0) {
                newTags.add(PoiFilterType.NEAREST)
            } else if (newTags.contains(PoiFilterType.NEAREST)) {
                newTags.remove(PoiFilterType.NEAREST)
            }

            poi.copyData(tagList = newTags)
        }
    }


    
    class PoiTagPriorityComparator : Comparator<FuelStation> {
        override fun compare(a: FuelStation, b: FuelStation): Int {
            // The comparator takes the tag that is smallest in natural order and compares its
            // priority. Untagged stations rank last, and the stable sort keeps distance order
            // among ties.
            val tagA = a.tagList.minOrNull()?.priority ?: Int.MAX_VALUE
            val tagB = b.tagList.minOrNull()?.priority ?: Int.MAX_VALUE
            return compareValues(tagA, tagB)
        }
    }
    
    

    class RoutePoiTagPriorityComparator : Comparator<PoiDetailElectronic> {
        override fun compare(a: PoiDetailElectronic, b: PoiDetailElectronic): Int {
            val tagA = a.tagList.minOrNull()?.priority ?: Int.MAX_VALUE
            val tagB = b.tagList.minOrNull()?.priority ?: Int.MAX_VALUE
            return compareValues(tagA, tagB)
        }
    }





    operator fun invoke(poiDetailList: List<PoiDetail>): List<PoiDetail> {


        // Entries of any other type keep their input order and always go at the end.
        val other = poiDetailList.filter { it !is FuelStation && it !is PoiDetailElectronic }

        val phaseOnePriority: List<FuelStation> = poiDetailList.filterIsInstance<FuelStation>()
        val phaseTwoEVPriority: List<PoiDetailElectronic> =
            poiDetailList.filterIsInstance<PoiDetailElectronic>()

        //1.주유소가 있으면 주유소가 먼저오도록
        return if (phaseOnePriority.isNotEmpty()) {

            // When there are no chargers, sortAndTagOnRoute receives an empty list and adds
            // nothing.
            sortAndTagByPrice(phaseOnePriority)
                .sortedWith(PoiTagPriorityComparator()) +
                    sortAndTagOnRoute(phaseTwoEVPriority).sortedWith(RoutePoiTagPriorityComparator()) +
                    other
        } else if (phaseTwoEVPriority.isNotEmpty()) {

            sortAndTagOnRoute(phaseTwoEVPriority)
                .sortedWith(RoutePoiTagPriorityComparator()) +
                    other
        } else poiDetailList
    }
}
