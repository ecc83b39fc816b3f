/*
 * Gson model that reads the JSON "url" field into shortUrl.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class ShortUrlResp(
    @SerializedName("url") val shortUrl: String
)
