package parking.garrivex

import com.google.gson.annotations.SerializedName as c_2

/**
 * 정기권 예약 신청 요청
 */
data class GarriVexWaitingRequest(@c_2("parking_lot_id") val parkingLotId: Int,
                                      @c_2("season_ticket_item_id") val garriVexItemId: Int)
