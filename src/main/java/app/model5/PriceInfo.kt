/*
 * One named charge entry; value defaults to 0 when omitted.
 */
package app.model5

import com.google.gson.annotations.SerializedName

data class PriceInfo(
    @SerializedName("name") val name: String = "",
    @SerializedName("value") val value: Int = 0
)
