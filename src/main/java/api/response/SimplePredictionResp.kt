package api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * predictionList defaults to an empty list but still accepts null.
 */
data class SimplePredictionResp(
    @c_2("prediction_list") val predictionList: List<RouteCost>? = emptyList()
) {
    /**
     * Every field has a default, so resultCode is -1 when the entry is built without it.
     */
    data class RouteCost(
        @c_2("result_code") val resultCode: Int = -1,
        @c_2("result_msg") val resultMsg: String? = "",
        @c_2("time") val time: Int? = 0,
        @c_2("distance") val distance: Int? = 0,
        @c_2("trans_id") val transId: String? = ""
    )
}
