package app.electro.model2

import com.google.gson.annotations.SerializedName as c_2

/**
 * coupon_id is nullable, so a payment may carry no coupon.
 */
data class ElectroPaymentRequest(
    //- 충전 예약(충전 정보) ID
    @c_2("id") val id: Int,
    //- 결제 수단
    @c_2("method") val method: String,

    //- 결제 카드 서명
    @c_2("pay_key") val payKey: String,
    //- 쿠폰 ID
    @c_2("coupon_id") val coupon_id: Int?,
    //- 티포인트 사용 여부
    @c_2("tpoint_use_flag") val tpoint_use_flag: Boolean
)
