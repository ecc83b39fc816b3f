/*
 * Gson model of a reply whose optional current entry holds distance, time, result code and
 * message, and a transaction id.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class EtaResp(
    @SerializedName("current") val current: Prediction? = null
) {
    data class Prediction(
        @SerializedName("distance") val distance: Int = 0,
        @SerializedName("result_code") val resultCode: Int = -1,
        @SerializedName("result_msg") val resultMsg: String? = "",
        @SerializedName("time") val time: Int?,
        @SerializedName("trans_id") val transId: String? = ""
    )
}
