package app.vertical.model

import app.parking.pick.ParkingPick
import com.google.gson.annotations.SerializedName

/**
 * The "vertical_field" of a parking booking's detail: the pick that the parking handler reads. A part the answer
 * leaves out reads as empty (every field has a default, so Gson builds it through the no-argument constructor).
 */
class ParkingField(
    @SerializedName("parking_lot_id") val parkingLotId: Int = 0,
    @SerializedName("pick") val pick: ParkingPick.Pick = ParkingPick.Pick(false, false, false, null, null, null),
    @SerializedName("product") val product: ParkingPick.Product = ParkingPick.Product("", null),
    @SerializedName("sub_vertical_action") val subVerticalAction: ParkingPick.SubVerticalAction = ParkingPick.SubVerticalAction(false, false, false),
    @SerializedName("visit_discount_policy") val visitDiscountPolicy: ParkingPick.DiscountPolicy = ParkingPick.DiscountPolicy(emptyList(), emptyList()),
    @SerializedName("qr_discount_policy") val qrDiscountPolicy: ParkingPick.DiscountPolicy = ParkingPick.DiscountPolicy(emptyList(), emptyList()),
    @SerializedName("auto_deduction") val isAutoDeduction: Boolean = false,
    @SerializedName("notification") val notification: String = "",
    @SerializedName("guide_info") val guideInfo: List<String> = emptyList(),
    @SerializedName("fee_info") val feeInfo: List<String> = emptyList(),
    @SerializedName("discounts") val discounts: List<ParkingPick.Discount> = emptyList(),
    @SerializedName("in_out_log") val inOutLog: ParkingPick.InOutLog? = null,
    @SerializedName("season_ticket_name") val garriVexName: String? = null,
    @SerializedName("season_ticket_duration") val garriVexDuration: String? = null,
    @SerializedName("season_ticket_remain_days") val garriVexRemainDays: Int? = null,
)
