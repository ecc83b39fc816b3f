/*
 * Holds the fields that Gson serializes for a purchase: card key, payment method type and tpoint
 * flag; car id and license number; item and lot ids keyed as in NearGarriVexItem; an optional
 * coupon; a code; and estimatedDay, which shares its key with GarriVexAvailableDatesResp.
 */
package parking.garrivex

import com.google.gson.annotations.SerializedName

/**
 * Each property is written under its SerializedName key; couponId is the only optional field and defaults to
 * null when no coupon is given.
 */
data class PurchaseGarriVexRequest(
    @SerializedName("autopay_card_key")
    val autopayCardKey: String,
    @SerializedName("payment_method_type")
    val paymentMethodType: String,
    @SerializedName("car_id")
    val carId: Int,
    @SerializedName("license_number")
    val licenseNumber: String,
    @SerializedName("season_ticket_item_id")
    val garriVexItemId: Int,
    @SerializedName("parking_lot_id")
    val parkingLotId: Int,
    @SerializedName("coupon_id")
    val couponId: Int? = null,
    @SerializedName("code")
    val code: String,
    @SerializedName("tpoint_use_flag")
    val tpointUseFlag: Boolean,
    @SerializedName("estimated_day")
    val estimatedDay: String,
) {
    /**
     * Lists all ten properties in declaration order, and couponId shows as null when no coupon was
     * given.
     */
    override fun toString(): String {
        return "PurchaseGarriVexRequest(autopayCardKey=$autopayCardKey, paymentMethodType=$paymentMethodType, carId=$carId, licenseNumber=$licenseNumber, garriVexItemId=$garriVexItemId, parkingLotId=$parkingLotId, couponId=$couponId, code=$code, tpointUseFlag=$tpointUseFlag, estimatedDay=$estimatedDay)"
    }
}
