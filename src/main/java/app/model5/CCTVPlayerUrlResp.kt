/*
 * Gson reads a JSON object's url and type; either may be null.
 */
package app.model5

import app.poi.model.CctvUrl.CctvUrlType
import com.google.gson.annotations.SerializedName

data class CCTVPlayerUrlResp(
    @SerializedName("url")
    val url: String?,
    @SerializedName("type")
    val type: CctvUrlType?
)
