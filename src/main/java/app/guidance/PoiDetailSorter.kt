/*
 * Orders a list of points of interest of one kind and stamps each entry's priority from its sorted
 * position. The invoke operator picks a sorting routine by the runtime type of the first element.
 * Each routine chains stable sorts, so the last sort key decides the order and earlier keys only
 * break ties. Fuel and charger routines add 1000 to the priority of off-route entries, while
 * parking and restaurant routines use the bare index.
 */
package app.guidance

import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailParking
import app.poi.model.PoiDetailRestaurant
import app.poi.model.PoiFilterType
import app.poi.model.PoiOilPrice

class PoiDetailSorter  {
    // Off-route entries get 1000 added to their priority so they rank after on-route ones.
    private fun sortDieselStations(poiDetailList: List<FuelStation.DieselStation>): List<FuelStation.DieselStation>{
        // Price descending is the main key and farther distance breaks ties; a station with no
        // diesel price counts as Int.MAX_VALUE, so it lands first.
        val poiDetails = poiDetailList.sortedByDescending { it.distanceFromCurrent }
            .sortedByDescending { poiDetail -> poiDetail.priceList.firstOrNull { it.fuelType == PoiOilPrice.FuelType.DIESEL }?.price ?: Int.MAX_VALUE }
        // For example, the third station in sorted order gets priority 2 on route and 1002 off
        // route.
        return poiDetails.mapIndexed { index, poiDetail -> poiDetail.copy(priority = index + if (poiDetail.isOnRoute) 0 else 1000) }
    }

    private fun sortChargers(poiDetailList: List<PoiDetailElectronic>): List<PoiDetailElectronic> {
        // Stations with the most free rapid plus slow chargers come first, and equal totals go
        // farthest first.
        val poiDetails = poiDetailList.sortedByDescending { it.distanceFromCurrent }.sortedByDescending { it.rapidAvailable + it.slowAvailable }
        // Priorities count down: with 3 chargers the first gets 3 and the last 1, before any
        // off-route 1000.
        return poiDetails.mapIndexed { index, poiDetail -> poiDetail.copy(priority = poiDetailList.size - index + if (poiDetail.isOnRoute) 0 else 1000) }
    }

    private fun sortGasolineStations(poiDetailList: List<FuelStation.GasolineStation>): List<FuelStation.GasolineStation> {
        // Same scheme as the diesel routine, keyed on the gasoline price.
        val poiDetails = poiDetailList.sortedByDescending { it.distanceFromCurrent }
            .sortedByDescending { poiDetail -> poiDetail.priceList.firstOrNull { it.fuelType == PoiOilPrice.FuelType.GASOLINE }?.price ?: Int.MAX_VALUE }
        return poiDetails.mapIndexed { index, poiDetail -> poiDetail.copy(priority = index + if (poiDetail.isOnRoute) 0 else 1000) }
    }

    private fun sortLpgStations(poiDetailList: List<FuelStation.LpgStation>): List<FuelStation.LpgStation> {
        // Same scheme as the diesel routine, keyed on the LPG price.
        val poiDetails = poiDetailList.sortedByDescending { it.distanceFromCurrent }.sortedByDescending { poiDetail -> poiDetail.priceList.firstOrNull { it.fuelType == PoiOilPrice.FuelType.LPG }?.price ?: Int.MAX_VALUE }
        return poiDetails.mapIndexed { index, poiDetail -> poiDetail.copy(priority = index + if (poiDetail.isOnRoute) 0 else 1000) }
    }

    private fun sortParkingLots(poiDetailList: List<PoiDetailParking>): List<PoiDetailParking> {
        // Booleans sort false before true, and the last sortedBy is the main key. Lots without a
        // ticket or pass tag come first, then lots with fewer favorites, then lots lacking a
        // positive basic and one-hour price.
        val poiDetails = poiDetailList.sortedBy { it.basicPrice > 0 && it.oneHourPrice > 0 }
            .sortedBy { it.favoriteCount }
            .sortedBy { poiDetail -> poiDetail.tagList.any { it == PoiFilterType.TPARKING_TICKET || it == PoiFilterType.TPARKING_PASS} }
        // No off-route offset is added here, so priorities run 0, 1, 2 and so on.
        return poiDetails.mapIndexed { index, poiDetail -> poiDetail.copy(priority = index) }
    }

    private fun sortPremiumStations(poiDetailList: List<FuelStation.PremiumStation>): List<FuelStation.PremiumStation> {
        val poiDetails = poiDetailList.sortedByDescending { it.distanceFromCurrent }
            .sortedByDescending { poiDetail -> poiDetail.priceList.firstOrNull { it.fuelType == PoiOilPrice.FuelType.PREMIUM }?.price ?: Int.MAX_VALUE }
        return poiDetails.mapIndexed { index, poiDetail -> poiDetail.copy(priority = index + if (poiDetail.isOnRoute) 0 else 1000) }
    }

    private fun sortFavoriteSpots(poiDetailList: List<PoiDetailRestaurant>): List<PoiDetailRestaurant> {
        // Fewest favorites come first, and ties are ordered farthest first.
        return poiDetailList.sortedByDescending { it.distanceFromCurrent }
            .sortedBy { it.favoriteCount }.mapIndexed { index, poiDetail -> poiDetail.copy(priority = index) }
    }

    operator fun invoke(poiDetailList: List<PoiDetail>, onRoute: Boolean = false): List<PoiDetail> {
        // An empty list comes back as the same instance.
        if (poiDetailList.isEmpty()) return poiDetailList
        // Only the first element's type is checked, and filterIsInstance then drops elements of
        // any other type, so a mixed list can shrink. If the first element matches no branch, the
        // list is returned unsorted.
        return when(poiDetailList.first()) {
            is PoiDetailParking -> sortParkingLots(poiDetailList.filterIsInstance<PoiDetailParking>())
            is PoiDetailRestaurant -> sortFavoriteSpots(poiDetailList.filterIsInstance<PoiDetailRestaurant>())
            is FuelStation.GasolineStation -> sortGasolineStations(poiDetailList.filterIsInstance<FuelStation.GasolineStation>())
            is FuelStation.DieselStation -> sortDieselStations(poiDetailList.filterIsInstance<FuelStation.DieselStation>())
            is FuelStation.PremiumStation -> sortPremiumStations(poiDetailList.filterIsInstance<FuelStation.PremiumStation>())
            is FuelStation.LpgStation -> sortLpgStations(poiDetailList.filterIsInstance<FuelStation.LpgStation>())
            is PoiDetailElectronic -> sortChargers(poiDetailList.filterIsInstance<PoiDetailElectronic>())
            else -> poiDetailList
        }
    }
}
