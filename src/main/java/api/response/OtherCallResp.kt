/*
 * Gson model pairing an Int cidx with an optional region and keyword.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class OtherCallResp(
    @SerializedName("cidx") val cidx: Int,
    @SerializedName("region") val region: String? = null,
    @SerializedName("keyword") val keyword: String? = null
)
