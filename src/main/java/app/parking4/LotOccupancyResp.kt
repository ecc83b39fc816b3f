/*
 * Gson-mapped response holding two integers read from JSON "total" and "lots".
 */
package app.parking4

import com.google.gson.annotations.SerializedName

data class LotOccupancyResp(
    @SerializedName("total")
    val total: Int,
    @SerializedName("lots")
    val lots: Int,
)
