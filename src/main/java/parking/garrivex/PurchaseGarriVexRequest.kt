package parking.garrivex

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each property is written under its c_2 key; couponId is the only optional field and defaults to
 * null when no coupon is given.
 */
data class PurchaseGarriVexRequest(
    @c_2("autopay_card_key")
    val autopayCardKey: String,
    @c_2("payment_method_type")
    val paymentMethodType: String,
    @c_2("car_id")
    val carId: Int,
    @c_2("license_number")
    val licenseNumber: String,
    @c_2("season_ticket_item_id")
    val garriVexItemId: Int,
    @c_2("parking_lot_id")
    val parkingLotId: Int,
    @c_2("coupon_id")
    val couponId: Int? = null,
    @c_2("code")
    val code: String,
    @c_2("tpoint_use_flag")
    val tpointUseFlag: Boolean,
    @c_2("estimated_day")
    val estimatedDay: String,
) {
    override fun toString(): String {
        return "PurchaseGarriVexRequest(autopayCardKey=$autopayCardKey, paymentMethodType=$paymentMethodType, carId=$carId, licenseNumber=$licenseNumber, garriVexItemId=$garriVexItemId, parkingLotId=$parkingLotId, couponId=$couponId, code=$code, tpointUseFlag=$tpointUseFlag, estimatedDay=$estimatedDay)"
    }
}
