/*
 * Top-level wrapper whose JSON key "results" holds the PoiDetailResult list.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class PoiDetailResponse(
    @SerializedName("results") val result: List<PoiDetailResult>
)
