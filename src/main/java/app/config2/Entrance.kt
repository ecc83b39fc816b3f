package app.config2

import com.google.gson.annotations.SerializedName

/**
 * 입구 위치 정보 데이터 클래스
 *
 * @property no 입구 번호
 * @property x x좌표
 * @property y y좌표
 * @property bearing 입구 방위각
 * @property xEnter 입구 Enter x 좌표
 * @property yEnter 입구 Enter y 좌표
 * @property floor 층 정보
 */
data class Entrance(
    @SerializedName("no")
    var no: Int = 0,
    @SerializedName("x")
    var x: Double = 0.0,
    @SerializedName("y")
    var y: Double = 0.0,
    @SerializedName("bearing")
    var bearing: Float = 0.0f,
    @SerializedName("xEnter")
    var xEnter: Double = 0.0,
    @SerializedName("yEnter")
    var yEnter: Double = 0.0,
    @SerializedName("floor")
    var floor: String = ""
)
