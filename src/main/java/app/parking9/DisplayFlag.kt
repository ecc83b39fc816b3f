/*
 * Carries three Gson-mapped booleans, action, badge and meta, each defaulting to false.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class DisplayFlag(
    @SerializedName("action") val action: Boolean = false,
    @SerializedName("badge") val badge: Boolean = false,
    @SerializedName("meta") val meta: Boolean = false,
)
