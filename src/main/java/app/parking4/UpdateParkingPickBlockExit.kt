package app.parking4

import com.google.gson.annotations.SerializedName

/**
 * 使用者封鎖離場
 */
data class UpdateParkingPickBlockExit(
    @SerializedName("block_exit")
    val blockExit: String,
)
