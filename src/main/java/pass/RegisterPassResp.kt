/*
 * Holds the pass registration response that Gson decodes, mapping each JSON key named in
 * @SerializedName to a property.
 */
package pass

import com.google.gson.annotations.SerializedName

data class RegisterPassResp(
  @SerializedName("id") val id: Int,
  @SerializedName("autopay_card_key") val autopayCardKey: String,
  @SerializedName("payment_method_type") val paymentMethodType: String,
  @SerializedName("car_id") val carId: Int,
  @SerializedName("license_number") val licenseNumber: String,
  @SerializedName("device_uuid") val deviceUuid: String,
)
