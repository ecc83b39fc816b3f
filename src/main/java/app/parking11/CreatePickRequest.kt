/*
 * Gson-serialized body for a pick request, mapping each property to its snake_case JSON key.
 */
package app.parking11

import com.google.gson.annotations.SerializedName

/**
 * kind, tpoint_use_flag and block_exit have defaults, so callers may leave them out, but
 * arrival_at comes after them and must still be given, by name when the defaults are skipped.
 */
data class CreatePickRequest(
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
    val device_uuid: String,

    @SerializedName("kind")
    val kind: String = "onsite",
    @SerializedName("tpoint_use_flag")
    val tpoint_use_flag: Boolean = false,
    @SerializedName("block_exit")
    val block_exit: Boolean = false,

    @SerializedName("arrival_at")
    val arrival_at: String
)
