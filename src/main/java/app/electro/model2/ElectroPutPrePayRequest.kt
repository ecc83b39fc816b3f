package app.electro.model2

import com.google.gson.annotations.SerializedName as c_2

/**
 * vehicle_id, plug and coupon_inventory_id are nullable; pick_id, method, pay_key and
 * tpoint_use_flag are always required.
 */
data class ElectroPutPrePayRequest(
    //- 선점 ID
    @c_2("pick_id") val pick_id: Int,
    //- 차량 ID
    @c_2("vehicle_id") val vehicle_id: Int?,
    //- 커넥터 타입
    @c_2("plug") val plug: String?,
    //- 결제 수단
    @c_2("method") val method: String,

    //- 결제 카드 서명
    @c_2("pay_key") val pay_key: String,
    //- 티포인트 사용 여부
    @c_2("tpoint_use_flag") val tpoint_use_flag: Boolean,
    //- 쿠폰 ID
    @c_2("coupon_inventory_id") val coupon_inventory_id: Int?
)
