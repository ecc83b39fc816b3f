/*
 * Gson-mapped reply to a drive id request, carrying transId and userId with a driveId that
 * defaults to an empty string.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class DriveIdGenerateResponse(
    @SerializedName("transId")
    var transId: String? = null,
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("driveId")
    var driveId: String = ""
)
