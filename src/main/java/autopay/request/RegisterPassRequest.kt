/*
 * Holds the five fields required to register a pass; Gson serializes them under the snake_case
 * JSON keys given in @SerializedName.
 */
package autopay.request

import com.google.gson.annotations.SerializedName

data class RegisterPassRequest(
    @SerializedName("autopay_card_key") val autopayCardKey: String, //필수
    @SerializedName("payment_method_type") val method: String, //필수
    @SerializedName("car_id") val carId: Int, //필수
    @SerializedName("license_number") val licenseNumber: String, //필수
    @SerializedName("device_uuid") val deviceUuid: String //필수
)
