/*
 * Gson response model for a parking-lot info dialog, where SerializedName maps JSON keys to
 * properties, e.g. button_type fills type.
 */
package app.parking.dialog

import com.google.gson.annotations.SerializedName

data class GetParkingLotInfoDialogResp(
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String,
    @SerializedName("button_type") val type: String,
    @SerializedName("active") val isActive: Boolean,
)
