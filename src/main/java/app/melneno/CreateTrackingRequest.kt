package app.melneno

import com.google.gson.annotations.SerializedName

/**
 * 创建跟踪
 */
data class CreateTrackingRequest(
    @SerializedName("prev_trans_id")
    val prevTransId: String?,

    @SerializedName("trans_id")
    val transId: String,
)
