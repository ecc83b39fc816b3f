package app.guidance

import app.poi.model.FuelType
import app.poi.model.PoiFilterType2
import app.poi.model.PoiSearch

//Determines the lowest price of each item's selected fuel type, over the whole list and among items within a distance of 1 to 20000
//Sets the lowest-price flag on every item at the overall lowest price, and builds price tags for each item: lowest price (within 20000 only for the first matching item), nearest, car wash, self-service, maintenance, CVS and 24-hour service
class LowestPriceMarker {

    private fun findMinFuelPrice(list: List<PoiSearch>): Int {

        // Int.MAX_VALUE means no price. That happens for an empty list or when no item has a price
        // for its fuel type.
        return list.minOfOrNull { poi ->

            fuelPriceOf(poi)

        } ?: Int.MAX_VALUE
    }

    private fun findMinFuelPriceWithin20km(list: List<PoiSearch>): Int {

        return list
            .filter { it.distance?.let { d -> d in 1..20_000 } ?: false }
            .minOfOrNull { poi ->

                fuelPriceOf(poi)

            } ?: Int.MAX_VALUE
    }

    private fun fuelPriceOf(poiSearch: PoiSearch): Int {

        val fuelStationInfo = poiSearch.poiPlace.typeAttribute?.fuelStationInfo

        // Electric and other fuel types fall to Int.MAX_VALUE, so they never count as lowest.
        return when (poiSearch.fuelType) {

            FuelType.GASOLINE -> fuelStationInfo?.gasoline ?: Int.MAX_VALUE

            FuelType.DIESEL -> fuelStationInfo?.diesel ?: Int.MAX_VALUE

            FuelType.PREMIUM_GASOLINE -> fuelStationInfo?.premiumGasoline ?: Int.MAX_VALUE

            FuelType.LPG -> fuelStationInfo?.lpg ?: Int.MAX_VALUE

            else -> Int.MAX_VALUE
        }
    }

    private fun buildPriceTags(
        poiSearch: PoiSearch,
        isLowest: Boolean,
        isLowestIn: Boolean,
    ): List<PoiFilterType2> {

        val tags = mutableListOf<PoiFilterType2>()

        if (poiSearch.fuelType != FuelType.ELECTRIC) {

            when {
                // An item that is lowest both overall and in range gets only LOWEST_PRICE.
                // LOWEST_PRICE_IN20 appears only when the in-range minimum is higher, e.g. 1300 at
                // 30 km overall versus 1400 at 5 km.
                isLowestIn && isLowest -> tags.add(PoiFilterType2.LOWEST_PRICE)

                isLowestIn -> tags.add(PoiFilterType2.LOWEST_PRICE_IN20)

                isLowest -> tags.add(PoiFilterType2.LOWEST_PRICE)
            }
        }

        if (poiSearch.nearest) tags.add(PoiFilterType2.NEAREST)

        val fuelStationInfo = poiSearch.poiPlace.typeAttribute?.fuelStationInfo

        if (poiSearch.fuelType != FuelType.ELECTRIC) {

            if (fuelStationInfo?.carWash == true) tags.add(PoiFilterType2.CAR_WASH)

            if (fuelStationInfo?.self == true) tags.add(PoiFilterType2.SELF)

            if (fuelStationInfo?.carMaint == true) tags.add(PoiFilterType2.CAR_MAINT)

            if (fuelStationInfo?.hasCvs == true) tags.add(PoiFilterType2.CVS)

            if (fuelStationInfo?.open24h == true) tags.add(PoiFilterType2.OPEN_24)
        }

        return tags
    }

    operator fun invoke(poiSearchList: List<PoiSearch>): List<PoiSearch> {

        val minPrice = findMinFuelPrice(poiSearchList)

        val minPriceIn = findMinFuelPriceWithin20km(poiSearchList)

        // This is set inside map, so list order decides which item gets the in-range tag.
        var checkedMinPriceIn = false

        return poiSearchList.map { poi ->

            val price = fuelPriceOf(poi)

            val isLowestIn =
                if (checkedMinPriceIn.not()) {

                    if (minPriceIn == price) {

                        val inRange = poi.distance?.let { d -> d in 1..20_000 } == true && minPriceIn < Int.MAX_VALUE

                        // only the first matching item in range gets the in-range tag
                        if (inRange) checkedMinPriceIn = true

                        inRange
                    } else {

                        false
                    }
                } else {

                    false
                }

            // The MAX_VALUE check stops items without a price from being flagged when no item has
            // one.
            val isLowest = minPrice == price && minPrice < Int.MAX_VALUE

            poi.copy(
                lowest = isLowest,
                tagList = buildPriceTags(poi, isLowest, isLowestIn)
            )
        }
    }
}
