/*
 * Gson maps a prediction reply whose list holds one entry per route.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class SimplePredictionResp(
    @SerializedName("prediction_list") val predictionList: List<RouteCost>? = emptyList()
) {
    /**
     * Every parameter has a default, so missing keys keep these values, and resultCode then reads
     * -1.
     */
    data class RouteCost(
        @SerializedName("result_code") val resultCode: Int = -1,
        @SerializedName("result_msg") val resultMsg: String? = "",
        @SerializedName("time") val time: Int? = 0,
        @SerializedName("distance") val distance: Int? = 0,
        @SerializedName("trans_id") val transId: String? = ""
    )
}
