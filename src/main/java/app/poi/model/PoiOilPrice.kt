/*
 * Pairs a fuel type with an optional price and a selection flag.
 */
package app.poi.model

data class PoiOilPrice(val fuelType: FuelType, val price: Int?, val selected: Boolean) {
    enum class FuelType {
        GASOLINE, DIESEL, PREMIUM, LPG
    }
}
