package app.melneno

import com.google.gson.annotations.SerializedName

/**
 * 查询车险进度信息
 */
data class MelneNoStatusInfoResp(
    @SerializedName("trans_id")
    val transId: String,

    @SerializedName("start")
    val startTime: String,

    @SerializedName("end")
    val endTime: String?,

    @SerializedName("status")
    val status: MelneNoReportStage,
)
