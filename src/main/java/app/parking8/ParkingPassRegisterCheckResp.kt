package app.parking8

import com.google.gson.annotations.SerializedName

data class ParkingPassRegisterCheckResp(
        @field:SerializedName("available")
        val available: Boolean
)
