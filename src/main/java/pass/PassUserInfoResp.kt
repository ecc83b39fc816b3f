package pass

import com.google.gson.annotations.SerializedName as c_2

data class PassUserInfoResp(
  @c_2("id") val id : Int,
  @c_2("car_id") val carId : Int,
  @c_2("autopay_card_key") val autopayCardKey : String,
  @c_2("valid") val valid : Boolean,
  @c_2("payment_method") val payment_method: PassUserInfoPaymentResp,
) {
  /**
   * Of these three fields only display_method_name_message is declared nullable.
   */
  data class PassUserInfoPaymentResp(
    @c_2("display_name") val displayName : String,
    @c_2("display_method_name_message") val display_method_name_message : String?,
    @c_2("image_url") val image_url : String,
  )
}
