/*
 * Top-level route POI response; banner and result are each nullable and parsed independently.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class RoutePoiResp(
    @SerializedName("banner") val banner: RoutePoiBanner?,
    @SerializedName("result") val result: RoutePoiRespResult?
)
