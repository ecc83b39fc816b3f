package booking

import com.google.gson.annotations.SerializedName

/**
 * 用于解析 booking 接口的原始数据
 */
data class BookingResp(
    @SerializedName("create_at") val createAt: String?,
    @SerializedName("destination") val destination: String,
    @SerializedName("end_date_time") val endDateTime: String,
    @SerializedName("id") val id: Long,
    @SerializedName("order_id") val orderId: String?,
    @SerializedName("origin") val origin: String,
    @SerializedName("start_date_time") val startDateTime: String?,
    @SerializedName("title") val title: String,
    @SerializedName("updateAt") val updateAt: String?,
    @SerializedName("way_points") val wayPoints: List<String>?,
    @SerializedName("car_info") val carInfo: String?

)
