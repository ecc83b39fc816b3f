/*
 * Holds a pole id, four integer prices under keys price_p, price_g, price_d and price_l, and the
 * carwash and self flags, both false by default.
 */
package app.model5

import com.google.gson.annotations.SerializedName

data class OilPrice(
    @SerializedName("pole_id")
    val poleId: String?,
    @SerializedName("price_p")
    val priceP: Int = 0,
    @SerializedName("price_g")
    val priceG: Int = 0,
    @SerializedName("price_d")
    val priceD: Int = 0,
    @SerializedName("price_l")
    val priceL: Int = 0,
    @SerializedName("carwash")
    val carwash: Boolean = false,
    @SerializedName("self")
    val self: Boolean = false
)
