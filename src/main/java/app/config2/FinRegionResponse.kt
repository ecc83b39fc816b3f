/*
 * Gson-mapped response whose patternInfoList stays null when the key is absent.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class FinRegionResponse(
    @SerializedName("patternInfoList")
    var patternInfoList: List<PatternBounds>? = null
)
