/*
 * Holds an address entry parsed by Gson, mapping the JSON key rn_addr to rnAddr; all fields
 * default to empty or zero.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

data class BasicAddress(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("x")
    val x: Int = 0,
    @SerializedName("y")
    val y: Int = 0,
    @SerializedName("addr")
    val addr: String = "",
    @SerializedName("rn_addr")
    val rnAddr: String = "",
    @SerializedName("distance")
    val distance: Int = 0
)
