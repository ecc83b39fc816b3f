/*
 * Gson request body that carries the parking entry log, car, lot, payment and device identifiers,
 * where each SerializedName key matches its property name exactly.
 */
package app.parking11

import com.google.gson.annotations.SerializedName

data class PassRegistrationRequest(
    @SerializedName("in_out_log_id")
    val in_out_log_id: Long,
    @SerializedName("car_id")
    val car_id: Int,
    @SerializedName("license_number")
    val license_number: String,
    @SerializedName("parking_lot_id")
    val parking_lot_id: Int,
    @SerializedName("origin")
    val origin: String,
    @SerializedName("autopay_card_key")
    val autopay_card_key: String,
    @SerializedName("payment_method_type")
    val payment_method_type: String,
    @SerializedName("device_uuid")
    val device_uuid: String
) {
    /**
     * Replaces the data class's default string with one that lists every field, including the card
     * key and device UUID, under the label RegisterPassAndCreatePickRequest.
     */
    override fun toString(): String {
        return "RegisterPassAndCreatePickRequest(in_out_log_id=$in_out_log_id, car_id=$car_id, license_number=$license_number, parking_lot_id=$parking_lot_id, origin=$origin, autopay_card_key=$autopay_card_key, payment_method_type=$payment_method_type, device_uuid=$device_uuid)"
    }
}
