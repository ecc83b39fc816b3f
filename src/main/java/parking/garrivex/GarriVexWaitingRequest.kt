package parking.garrivex

import com.google.gson.annotations.SerializedName

/**
 * 정기권 예약 신청 요청
 */
data class GarriVexWaitingRequest(@SerializedName("parking_lot_id") val parkingLotId: Int,
                                      @SerializedName("season_ticket_item_id") val garriVexItemId: Int)
