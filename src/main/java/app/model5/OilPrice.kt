package app.model5

import com.google.gson.annotations.SerializedName as c_2

/**
 * poleId has no default despite being nullable; prices default to zero.
 */
data class OilPrice(
    @c_2("pole_id")
    val poleId: String?,
    @c_2("price_p")
    val priceP: Int = 0,
    @c_2("price_g")
    val priceG: Int = 0,
    @c_2("price_d")
    val priceD: Int = 0,
    @c_2("price_l")
    val priceL: Int = 0,
    @c_2("carwash")
    val carwash: Boolean = false,
    @c_2("self")
    val self: Boolean = false
)
