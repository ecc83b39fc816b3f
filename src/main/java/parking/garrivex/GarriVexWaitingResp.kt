package parking.garrivex

import com.google.gson.annotations.SerializedName

/**
 * 정기권 예약 신청 응답
 */
data class GarriVexWaitingResp(@SerializedName("id") val id: Int,
                                   @SerializedName("ticket_name") val ticketName: String,
                                   @SerializedName("parking_lot_id") val parkingLotId: Int,
                                   @SerializedName("season_ticket_item_id") val garriVexItemId: Int,
                                   @SerializedName("created_at") val createdAt: String,
                                   @SerializedName("parking_lot_name") val parkingLotName: String)
