package app.electro.model2

import com.google.gson.annotations.SerializedName

/**
 * coupon_id is nullable, so a payment may carry no coupon.
 */
data class ElectroPaymentRequest(
    //- 충전 예약(충전 정보) ID
    @SerializedName("id") val id: Int,
    //- 결제 수단
    @SerializedName("method") val method: String,

    //- 결제 카드 서명
    @SerializedName("pay_key") val payKey: String,
    //- 쿠폰 ID
    @SerializedName("coupon_id") val coupon_id: Int?,
    //- 티포인트 사용 여부
    @SerializedName("tpoint_use_flag") val tpoint_use_flag: Boolean
)
