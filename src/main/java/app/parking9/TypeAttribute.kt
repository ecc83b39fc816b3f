/*
 * Gson model mapping snake_case JSON keys onto brand, charger, fuel station, parking,
 * opening-hour, valet, thumbnail and indoor-navigation attributes.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave the nullable properties null and the two booleans false.
 */
data class TypeAttribute(
    @SerializedName("brand_symbol") val brandSymbol: String?,
    @SerializedName("charger_summary") val chargerSummary: ChargerSummary?,
    @SerializedName("fuel_station_info") val fuelStationInfo: FuelStationInfo?,
    @SerializedName("has_parkinglot") val hasParkinglot: Boolean = false,
    @SerializedName("openhour_info") val openhourInfo: OpenhourInfo?,
    @SerializedName("parking_info") val parkingInfo: ParkingInfo?,
    @SerializedName("thumbnail") val thumbnail: String?,
    @SerializedName("valet_info") val valetInfo: ValetInfo?,
    @SerializedName("indoor_navi") val indoorNavi: Boolean = false
)
