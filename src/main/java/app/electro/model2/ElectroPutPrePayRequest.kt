package app.electro.model2

import com.google.gson.annotations.SerializedName

/**
 * vehicle_id, plug and coupon_inventory_id are nullable; pick_id, method, pay_key and
 * tpoint_use_flag are always required.
 */
data class ElectroPutPrePayRequest(
    //- 선점 ID
    @SerializedName("pick_id") val pick_id: Int,
    //- 차량 ID
    @SerializedName("vehicle_id") val vehicle_id: Int?,
    //- 커넥터 타입
    @SerializedName("plug") val plug: String?,
    //- 결제 수단
    @SerializedName("method") val method: String,

    //- 결제 카드 서명
    @SerializedName("pay_key") val pay_key: String,
    //- 티포인트 사용 여부
    @SerializedName("tpoint_use_flag") val tpoint_use_flag: Boolean,
    //- 쿠폰 ID
    @SerializedName("coupon_inventory_id") val coupon_inventory_id: Int?
)
