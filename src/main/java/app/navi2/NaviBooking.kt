/*
 * Gson fills these fields from booking JSON by their serialized names; only destination, id,
 * origin and title have non-null types.
 */
package app.navi2

import com.google.gson.annotations.SerializedName

/**
 * Timestamps stay raw strings; the updateAt key is camel case, unlike the other snake-case keys.
 */
data class NaviBooking(
    @SerializedName("create_at")
    val createAt: String?,
    @SerializedName("destination")
    val destination: String,
    @SerializedName("end_date_time")
    val endDateTime: String?,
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
    val wayPoints: List<String>?
)
