package booking

import com.google.gson.annotations.SerializedName as c_2

/**
 * 用于解析 booking 接口的原始数据
 */
data class BookingResp(
    @c_2("create_at") val createAt: String?,
    @c_2("destination") val destination: String,
    @c_2("end_date_time") val endDateTime: String,
    @c_2("id") val id: Long,
    @c_2("order_id") val orderId: String?,
    @c_2("origin") val origin: String,
    @c_2("start_date_time") val startDateTime: String?,
    @c_2("title") val title: String,
    @c_2("updateAt") val updateAt: String?,
    @c_2("way_points") val wayPoints: List<String>?,
    @c_2("car_info") val carInfo: String?

)
