package app.parking9

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * A result may carry no poi, and requestId falls back to an empty string.
 */
data class PoiDetailResult(
    @JsonKey("poi") val poi: PoiPlace?,
    @JsonKey("request_id") val requestId: String = ""
)
