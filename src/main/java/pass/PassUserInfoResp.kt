/*
 * Holds a pass user response decoded by Gson, each property filled from the JSON key named in its
 * @SerializedName, with the payment method as a nested object.
 */
package pass

import com.google.gson.annotations.SerializedName

data class PassUserInfoResp(
  @SerializedName("id") val id : Int,
  @SerializedName("car_id") val carId : Int,
  @SerializedName("autopay_card_key") val autopayCardKey : String,
  @SerializedName("valid") val valid : Boolean,
  @SerializedName("payment_method") val payment_method: PassUserInfoPaymentResp,
) {
  data class PassUserInfoPaymentResp(
    @SerializedName("display_name") val displayName : String,
    @SerializedName("display_method_name_message") val display_method_name_message : String?,
    @SerializedName("image_url") val image_url : String,
  )
}
