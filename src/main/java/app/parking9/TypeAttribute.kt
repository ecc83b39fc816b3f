package app.parking9

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only the two Boolean flags have defaults (false); every other field is nullable and must be
 * passed.
 */
data class TypeAttribute(
    @c_2("brand_symbol") val brandSymbol: String?,
    @c_2("charger_summary") val chargerSummary: ChargerSummary?,
    @c_2("fuel_station_info") val fuelStationInfo: FuelStationInfo?,
    @c_2("has_parkinglot") val hasParkinglot: Boolean = false,
    @c_2("openhour_info") val openhourInfo: OpenhourInfo?,
    @c_2("parking_info") val parkingInfo: ParkingInfo?,
    @c_2("thumbnail") val thumbnail: String?,
    @c_2("valet_info") val valetInfo: ValetInfo?,
    @c_2("indoor_navi") val indoorNavi: Boolean = false
)
