/*
 * Gson model of an opening-hours response: a list of entries, each pairing the request_id it
 * answers with nested time strings and a period type.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class OpenHourResp(
        @SerializedName("openhour_list") val items: List<OpenHourItemResp>
) {
    data class OpenHourItemResp(
            @SerializedName("openhour_info") val openhourInfo: OpenHourInfoResp,
            @SerializedName("request_id") val requestId: String
    ) {
        data class OpenHourInfoResp(
                @SerializedName("break_time_str") val breakTimeStr: String?,
                @SerializedName("close_time_str") val closeTimeStr: String?,
                @SerializedName("display") val display: String?,
                @SerializedName("open_time_str") val openTimeStr: String?,
                @SerializedName("period_type") val periodType: String
        )
    }
}
