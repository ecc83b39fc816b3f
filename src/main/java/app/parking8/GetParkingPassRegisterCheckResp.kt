package app.parking8

import com.google.gson.annotations.SerializedName

data class GetParkingPassRegisterCheckResp(
        @field:SerializedName("available")
        val available: Boolean
)
