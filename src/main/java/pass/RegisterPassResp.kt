package pass

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike PassUserInfoResp, this carries the payment method as a plain type string.
 */
data class RegisterPassResp(
  @c_2("id") val id: Int,
  @c_2("autopay_card_key") val autopayCardKey: String,
  @c_2("payment_method_type") val paymentMethodType: String,
  @c_2("car_id") val carId: Int,
  @c_2("license_number") val licenseNumber: String,
  @c_2("device_uuid") val deviceUuid: String,
)
