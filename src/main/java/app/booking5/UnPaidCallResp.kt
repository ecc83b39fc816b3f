/*
 * Gson data classes for one JSON object holding payment details (fare, payment method type, card
 * key, optional reason) and a nullable list of nested booking entries parsed into
 * UnPaidBookingResp.
 */
package app.booking5

import com.google.gson.annotations.SerializedName

/**
 * The bookings and fare fields are nullable, so an absent or null key leaves them null and callers
 * must check before use.
 */
data class UnPaidCallResp(
    @SerializedName("bookings")
    val bookings: List<UnPaidBookingResp>?,
    @SerializedName("fare")
    val fare: Long?,
    @SerializedName("id")
    val id: Long,
    @SerializedName("payment_method_type")
    val method: String,
    @SerializedName("autopay_card_key")
    val payKey: String,
    @SerializedName("reason")
    val reson: String?
) {
    /**
     * Keys here must match the JSON exactly, and the update time is read from the camelCase key
     * "updateAt" while the create time uses "create_at".
     */
    data class UnPaidBookingResp(
        @SerializedName("create_at")
        val createAt: String?,
        @SerializedName("destination")
        val destination: String,
        @SerializedName("end_date_time")
        val endDateTime: String,
        @SerializedName("id")
        val id: Long,
        @SerializedName("order_id")
        val orderId: String?,
        @SerializedName("origin")
        val origin: String,
        @SerializedName("start_date_time")
        val startDateTime: String?,
        @SerializedName("title")
        val title: String,
        @SerializedName("updateAt")
        val updateAt: String?,
        @SerializedName("way_points")
        val wayPoints: List<String>?,
        @SerializedName("car_info")
        val carInfo: String?
    )
}
