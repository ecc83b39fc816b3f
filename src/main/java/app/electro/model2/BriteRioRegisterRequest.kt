package app.electro.model2

import com.google.gson.annotations.SerializedName as c_2

/**
 * The card field is named key here but quoted as autopay_card_key.
 */
data class BriteRioRegisterRequest(
    @c_2("car_id") val car_id: Int,
    @c_2("connector_type") val connector_type: String,
    // 자동결제 카드 키
    @c_2("autopay_card_key") val key: String,
    @c_2("payment_method_type") val method: String
)
