package app.parking.dialog

import com.google.gson.annotations.SerializedName as c_2

data class GetParkingLotInfoDialogResp(
    @c_2("title") val title: String,
    @c_2("content") val content: String,
    @c_2("button_type") val type: String,
    @c_2("active") val isActive: Boolean,
)
