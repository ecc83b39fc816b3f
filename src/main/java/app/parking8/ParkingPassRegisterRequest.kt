package app.parking8

import com.google.gson.annotations.SerializedName

/** Body of the parking-pass registration made from a booking. */
data class ParkingPassRegisterRequest(
    @field:SerializedName("vertical")
    val vertical: String,
    @field:SerializedName("vehicle_pk")
    val vehiclePk: String,
    @field:SerializedName("vehicle_no")
    val vehicleNo: String,
    @field:SerializedName("identification")
    val identification: String,
    @field:SerializedName("method_pk")
    val methodPk: String,
    @field:SerializedName("provider_id")
    val providerId: String,
)
