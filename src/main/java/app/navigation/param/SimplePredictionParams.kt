package app.navigation.param

import com.google.gson.annotations.SerializedName

/**
 * 예측 요청 파라미터
 *
 * @property priority 탐색 우선 순위, 기본값 RECOMMEND
 * @property interval 예측 간격, 기본값 30
 * @property count 예측 개수, 기본값 5
 */
data class SimplePredictionParams(
    @SerializedName("origin")
    val origin: String,
    @SerializedName("avoid")
    val avoid: String? = null,
    @SerializedName("destination")
    val destination: String,
    @SerializedName("fuel")
    val fuel: String? = null,
    @SerializedName("priority")
    val priority: String= "RECOMMEND",
    @SerializedName("hipass")
    val hipass: Boolean? = null,
    @SerializedName("car_height")
    val carHeight: Int?= null,
    @SerializedName("car_type")
    val carType: Int?= null,
    @SerializedName("car_weight")
    val carWeight: Int?= null,
    @SerializedName("car_width")
    val carWidth: Int?= null,
    @SerializedName("car_length")
    val carLength: Int?= null,
    @SerializedName("way_points")
    val wayPoints: String?= null,
    @SerializedName("base_time")
    val baseTime: String?= null,
    @SerializedName("interval")
    val interval: Int= 30,
    @SerializedName("count")
    val count: Int= 5
)
