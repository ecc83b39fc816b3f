/*
 * One result entry pairing a possibly null PoiPlace with its request identifier.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class PoiDetailResult(
    @SerializedName("poi") val poi: PoiPlace?,
    @SerializedName("request_id") val requestId: String = ""
)
