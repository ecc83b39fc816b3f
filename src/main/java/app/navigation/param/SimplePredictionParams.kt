package app.navigation.param

import com.google.gson.annotations.SerializedName as c_2

/**
 * 예측 요청 파라미터
 *
 * @property priority 탐색 우선 순위, 기본값 RECOMMEND
 * @property interval 예측 간격, 기본값 30
 * @property count 예측 개수, 기본값 5
 */
data class SimplePredictionParams(
    @c_2("origin")
    val origin: String,
    @c_2("avoid")
    val avoid: String? = null,
    @c_2("destination")
    val destination: String,
    @c_2("fuel")
    val fuel: String? = null,
    @c_2("priority")
    val priority: String= "RECOMMEND",
    @c_2("hipass")
    val hipass: Boolean? = null,
    @c_2("car_height")
    val carHeight: Int?= null,
    @c_2("car_type")
    val carType: Int?= null,
    @c_2("car_weight")
    val carWeight: Int?= null,
    @c_2("car_width")
    val carWidth: Int?= null,
    @c_2("car_length")
    val carLength: Int?= null,
    @c_2("way_points")
    val wayPoints: String?= null,
    @c_2("base_time")
    val baseTime: String?= null,
    @c_2("interval")
    val interval: Int= 30,
    @c_2("count")
    val count: Int= 5
)
