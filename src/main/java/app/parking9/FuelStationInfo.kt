/*
 * Maps a fuel station's amenities and per-fuel prices from JSON; getPrice picks a price by fuel
 * key, and two checks report when the LPG price or every oil price is missing.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class FuelStationInfo(
    @SerializedName("car_maint") val carMaint: Boolean = false,
    @SerializedName("car_wash") val carWash: Boolean = false,
    @SerializedName("diesel") val diesel: Int?,
    @SerializedName("gasoline") val gasoline: Int?,
    @SerializedName("has_cvs") val hasCvs: Boolean = false,
    @SerializedName("lpg") val lpg: Int?,
    @SerializedName("open24h") val open24h: Boolean = false,
    @SerializedName("premium_gasoline") val premiumGasoline: Int?,
    @SerializedName("self") val self: Boolean = false,
) {
    // Any unrecognised type falls back to the gasoline price
    fun getPrice(type: String): Int? = when (type) {
        "premium_gasoline" -> premiumGasoline
        "diesel" -> diesel
        "lpg" -> lpg
        else -> gasoline
    }
    /**
     * Null, zero and negative values all count as unknown.
     */
    fun lpgPriceUnknown(): Boolean = lpg == null || lpg <= 0
    /**
     * Nulls count as 0, so gasoline 1700 makes this false even with diesel and premium null.
     */
    fun oilPriceUnknown(): Boolean = (gasoline ?: 0) <= 0 && (diesel ?: 0) <= 0 && (premiumGasoline ?: 0) <= 0
}
