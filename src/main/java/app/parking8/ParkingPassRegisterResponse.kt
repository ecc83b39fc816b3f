package app.parking8

import com.google.gson.annotations.SerializedName

/** The registered pass: its car, its id and the card it is paid with. */
data class ParkingPassRegisterResponse(
    @field:SerializedName("car_id")
    val carId: Int,
    @field:SerializedName("id")
    val id: Int,
    @field:SerializedName("autopay_card_key")
    val autopayCardKey: String,
)
