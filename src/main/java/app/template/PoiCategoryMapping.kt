/*
 * Turns a POI category into the StationType code used for search; only fuel stations depend on the
 * car's fuel type.
 */
package app.template

import app.solbelio.data.StationType
import app.guide.model.CarFuelType

/** 차량 연료 종류를 반영해 POI 카테고리를 검색용 코드로 변환 */
fun PoiCategory2.toPoiCategoryCode(npFuelType: CarFuelType): StationType {
    // With no else branch, any new PoiCategory2 value must get a case here before this compiles.
    return when (this) {
        PoiCategory2.GAS_STATION -> {
            // Fuel types not listed below fall back to OIL_STATION.
            when (npFuelType) {
                CarFuelType.CarFuelGasoline, CarFuelType.CarFuelDiesel, CarFuelType.CarFuelPremiumGasoline -> StationType.OIL_STATION
                CarFuelType.CarFuelLPG -> StationType.GAS_STATION
                CarFuelType.CarFuelElectric, CarFuelType.CarFuelHybridElectric, CarFuelType.CarFuelPlugInHybridElectric -> StationType.POW_STATION
                else -> StationType.OIL_STATION
            }
        }

        PoiCategory2.PARKING_LOT -> StationType.PARKING
        PoiCategory2.RESTAURANT -> StationType.FOOD
        PoiCategory2.CONVENIENCE_STORE -> StationType.CONVENIENCE
    }
}
