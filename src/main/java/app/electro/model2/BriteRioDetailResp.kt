/*
 * Gson reads a detail response into this class, with the nested payment_meta_response object
 * mapped to PaymentMeta.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName

data class BriteRioDetailResp(
    @SerializedName("id")
    val id: Int,
    @SerializedName("car_id")
    val car_id: Int,
    @SerializedName("connector_type")
    val connector_type: String,
    @SerializedName("card_key")
    val card_key: String,
    @SerializedName("plate_number")
    val plate_number: String,
    @SerializedName("payment_meta_response")
    val payment_meta_response: PaymentMeta
) {
    /**
     * Only display_name and image_url are taken from the payment object; Gson skips any other keys
     * it holds.
     */
    data class PaymentMeta(
        @SerializedName("display_name")
        val display_name: String,
        @SerializedName("image_url")
        val image_url: String
    )
}
