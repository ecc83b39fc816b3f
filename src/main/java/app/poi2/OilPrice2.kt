/*
 * Reads one fuel-price record from a JSON object into read-only fields that are set once at
 * construction.
 */
package app.poi2

import app.download2.optStringOrNull
import org.json.JSONObject

class OilPrice2(
    dic: JSONObject,
) {
    /** Oil pole id. */
    val poleId: String? = dic.optStringOrNull("pole_id")

    /**
     * A missing or non-numeric price key reads as 0, so a zero price cannot be told apart from an
     * absent one.
     */
    val priceP: Int = dic.optInt("price_p")

    val priceG: Int = dic.optInt("price_g")

    val priceD: Int = dic.optInt("price_d")

    val priceL: Int = dic.optInt("price_l")

    /** Car Wash. */
    val carWash: Boolean = dic.optBoolean("carwash", false)

    /** Self. */
    val self: Boolean = dic.optBoolean("self", false)
}
