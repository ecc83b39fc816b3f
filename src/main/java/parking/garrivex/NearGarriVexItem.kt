/*
 * Describes one nearby parking lot offer that Gson reads from JSON. The coordinate is kept as an
 * unparsed string. The parking_lot_id and season_ticket_item_id keys are the same ones that
 * PurchaseGarriVexRequest writes.
 */
package parking.garrivex

import com.google.gson.annotations.SerializedName

/**
 * Each property maps to the snake_case key named in its SerializedName annotation.
 */
data class NearGarriVexItem(
    @SerializedName("parking_lot_id")
    val parkingLotId: Int,
    @SerializedName("parking_lot_name")
    val parkingLotName: String,
    @SerializedName("price")
    val price: Int,
    @SerializedName("season_ticket_item_id")
    val garriVexItemId: Int,
    @SerializedName("walking_time")
    val walkingTime: Int,
    @SerializedName("parking_lot_coordinate")
    val parkingLotCoordinate: String
) {
    /**
     * Prints all six properties in declaration order, under the label NearGarriVexItemResp rather
     * than the class name.
     */
    override fun toString(): String {
        return "NearGarriVexItemResp(parkingLotId=$parkingLotId, parkingLotName=$parkingLotName, price=$price, garriVexItemId=$garriVexItemId, walkingTime=$walkingTime, parkingLotCoordinate=$parkingLotCoordinate)"
    }
}
