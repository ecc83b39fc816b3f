package api.response

import app.lanrenia.Recall
import com.google.gson.annotations.SerializedName

data class RecallResponse(
    @SerializedName("id") val id: String,
    @SerializedName("recall_title") val title: String,
    @SerializedName("maker_name") val makerName: String,
    @SerializedName("recall_from_date") val recallFromDate: String,
    @SerializedName("recall_to_date") val recallToDate: String? = null,
    @SerializedName("recall_source") val source: String,
    @SerializedName("reference_url") val url: String,
    @SerializedName("processed") val isProcessed: Boolean = false,
    @SerializedName("car_id") val carId: Long?,
    @SerializedName("new") val new: Boolean?,
) {
    /**
     * Arguments are positional and must stay in Recall's parameter order; title comes from
     * "recall_title", url from "reference_url", and the nullable carId, new and recallToDate pass
     * through as null when absent.
     */
    fun toDomain(): Recall =
        Recall(
            id,
            title,
            makerName,
            recallFromDate,
            recallToDate,
            source,
            url,
            isProcessed,
            carId,
            new,
        )

    override fun toString(): String {
        return "ReCallResp(id=$id, title=$title, makerName=$makerName, recallFromDate=$recallFromDate, recallToDate=$recallToDate, source=$source, url=$url, isProcessed=$isProcessed, carId=$carId, new=$new)"
    }
}
