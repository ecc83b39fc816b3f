package app.parking9

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Maps the "parking" JSON keys; every field except publicService can be null, while publicService
 * falls back to false.
 */
data class ParkingInfo(
    @JsonKey("available_spaces") val availableSpaces: Int?,
    @JsonKey("free_parking_info_list") val freeParkingInfoList: List<FreeParkingInfo>?,
    @JsonKey("parking_charge_info") val parkingChargeInfo: ParkingChargeInfo?,
    @JsonKey("public_service") val publicService: Boolean = false,
    @JsonKey("t_pass_benefit") val tPassBenefit: String?,
    @JsonKey("ticket_list") val ticketList: List<ParkingTicket>?,
    @JsonKey("total_spaces") val totalSpaces: Int?,
    @JsonKey("vid") val vid: Int?
)
