package app.booking5

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both bookings and fare may be null, so callers must handle both; id, method and payKey are
 * always present.
 */
data class UnPaidCallResp(
    @c_2("bookings")
    val bookings: List<UnPaidBookingResp>?,
    @c_2("fare")
    val fare: Long?,
    @c_2("id")
    val id: Long,
    @c_2("payment_method_type")
    val method: String,
    @c_2("autopay_card_key")
    val payKey: String,
    @c_2("reason")
    val reson: String?
) {
    /**
     * Only origin, destination, endDateTime, id and title are non-null here.
     */
    data class UnPaidBookingResp(
        @c_2("create_at")
        val createAt: String?,
        @c_2("destination")
        val destination: String,
        @c_2("end_date_time")
        val endDateTime: String,
        @c_2("id")
        val id: Long,
        @c_2("order_id")
        val orderId: String?,
        @c_2("origin")
        val origin: String,
        @c_2("start_date_time")
        val startDateTime: String?,
        @c_2("title")
        val title: String,
        @c_2("updateAt")
        val updateAt: String?,
        @c_2("way_points")
        val wayPoints: List<String>?,
        @c_2("car_info")
        val carInfo: String?
    )
}
