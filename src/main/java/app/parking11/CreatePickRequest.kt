package app.parking11

import com.google.gson.annotations.SerializedName as c_2

/**
 * arrival_at comes after defaulted fields and has no default. Callers that skip the defaults must
 * pass it by name.
 */
data class CreatePickRequest(
    @c_2("in_out_log_id")
    val in_out_log_id: Long,
    @c_2("car_id")
    val car_id: Int,
    @c_2("license_number")
    val license_number: String,
    @c_2("parking_lot_id")
    val parking_lot_id: Int,
    @c_2("origin")
    val origin: String,
    @c_2("autopay_card_key")
    val autopay_card_key: String,
    @c_2("payment_method_type")
    val payment_method_type: String,
    @c_2("device_uuid")
    val device_uuid: String,

    @c_2("kind")
    val kind: String = "onsite",
    @c_2("tpoint_use_flag")
    val tpoint_use_flag: Boolean = false,
    @c_2("block_exit")
    val block_exit: Boolean = false,

    @c_2("arrival_at")
    val arrival_at: String
)
