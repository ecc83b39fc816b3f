package parking.garrivex

import com.google.gson.annotations.SerializedName as c_2

/**
 * 정기권 예약 신청 응답
 */
data class GarriVexWaitingResp(@c_2("id") val id: Int,
                                   @c_2("ticket_name") val ticketName: String,
                                   @c_2("parking_lot_id") val parkingLotId: Int,
                                   @c_2("season_ticket_item_id") val garriVexItemId: Int,
                                   @c_2("created_at") val createdAt: String,
                                   @c_2("parking_lot_name") val parkingLotName: String)
