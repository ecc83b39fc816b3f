/*
 * Request body, serialized with Gson, that registers a car's connector type and autopay card for a
 * payment method.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName

/**
 * The key and method fields are sent as autopay_card_key and payment_method_type.
 */
data class BriteRioRegisterRequest(
    @SerializedName("car_id") val car_id: Int,
    @SerializedName("connector_type") val connector_type: String,
    // 자동결제 카드 키
    @SerializedName("autopay_card_key") val key: String,
    @SerializedName("payment_method_type") val method: String
)
