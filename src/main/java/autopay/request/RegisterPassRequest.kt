package autopay.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * All five fields are marked required, and none is nullable.
 */
data class RegisterPassRequest(
    @c_2("autopay_card_key") val autopayCardKey: String, //필수
    @c_2("payment_method_type") val method: String, //필수
    @c_2("car_id") val carId: Int, //필수
    @c_2("license_number") val licenseNumber: String, //필수
    @c_2("device_uuid") val deviceUuid: String //필수
)
