/*
 * Holds one parking facility's details as parsed by Gson, with each Kotlin property bound to a
 * snake_case JSON key through @SerializedName.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

/**
 * Every property except publicService is nullable, so callers must handle absent values.
 */
data class ParkingInfo(
    @SerializedName("available_spaces") val availableSpaces: Int?,
    @SerializedName("free_parking_info_list") val freeParkingInfoList: List<FreeParkingInfo>?,
    @SerializedName("parking_charge_info") val parkingChargeInfo: ParkingChargeInfo?,
    @SerializedName("public_service") val publicService: Boolean = false,
    @SerializedName("t_pass_benefit") val tPassBenefit: String?,
    @SerializedName("ticket_list") val ticketList: List<ParkingTicket>?,
    @SerializedName("total_spaces") val totalSpaces: Int?,
    @SerializedName("vid") val vid: Int?
)
