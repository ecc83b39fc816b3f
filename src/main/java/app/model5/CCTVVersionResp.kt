/*
 * Gson reads a JSON object holding a single version string.
 */
package app.model5

import com.google.gson.annotations.SerializedName

data class CCTVVersionResp(
    @SerializedName("version")
    val version: String
)
