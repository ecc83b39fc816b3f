package parking.garrivex

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each property maps to the snake_case key named in its c_2 annotation.
 */
data class NearGarriVexItem(
    @c_2("parking_lot_id")
    val parkingLotId: Int,
    @c_2("parking_lot_name")
    val parkingLotName: String,
    @c_2("price")
    val price: Int,
    @c_2("season_ticket_item_id")
    val garriVexItemId: Int,
    @c_2("walking_time")
    val walkingTime: Int,
    @c_2("parking_lot_coordinate")
    val parkingLotCoordinate: String
) {
    override fun toString(): String {
        return "NearGarriVexItemResp(parkingLotId=$parkingLotId, parkingLotName=$parkingLotName, price=$price, garriVexItemId=$garriVexItemId, walkingTime=$walkingTime, parkingLotCoordinate=$parkingLotCoordinate)"
    }
}
