/*
 * Gson model of a results array, where each entry pairs a request id with a PoiV3Resp.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class PoiDetailResp(
    @SerializedName("results") val detailList: List<PoiDetailResult> = emptyList()
) {
    data class PoiDetailResult(
        @SerializedName("request_id") val reqId: String = "",
        @SerializedName("poi") val poiV3: PoiV3Resp
    )
}
