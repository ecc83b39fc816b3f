package seldenia.android.jupiter_android_v2.data

data class FineLocationTrackingOutput(
    var index: Int                  = 0,    // 출력에 대한 Index
    var mobile_time: Long           = 0,    // 출력에 대한 Timestamp
    var building_name: String       = "",   // 건물 이름
    var level_name: String          = "",   // 위치 level 값
    var scc: Float                  = 0f,   // 알고리즘 신뢰도 Scc
    var scr: Float                  = 0f,   // 입력 신뢰도 Scr
    var x: Float                    = 0f,   // 위치 x 좌표
    var y: Float                    = 0f,   // 위치 y 좌표
    var absolute_heading: Float     = 0f,
    var velocity: Float             = 0f,   // 속도
    var phase: Int                  = 0,

    var calculated_time: Float      = 0f,   // 알고리즘 연산 시간
    var mode: String                = "",   // 알고리즘 상태

    var ble_only_position: Boolean  = false,
    var isIndoor: Boolean           = false,    // 실내/외 판단
    var isValid: Boolean            = false,    // 출력된 위치의 유효 여부 판별
    var validFlag: Int              = 0         // 출력된 위치의 유효 여부 판별 부가 설명
) {
    /**
     * Writes mobile_time before index and leaves out scr. Values are joined by bare commas with no
     * quoting, so a comma inside building_name, level_name or mode adds a column.
     */
    fun toSaveString(): String {
        return "${mobile_time},${index},${building_name},${level_name},${scc},${x},${y},${absolute_heading},${velocity},${phase},${calculated_time},${mode},${ble_only_position},${isIndoor},${isValid},${validFlag}"
    }

    /**
     * One field per line, but x and y share a line and validFlag is printed as "msg".
     * ble_only_position and isIndoor are not printed.
     */
    override fun toString(): String {
        return "index : ${index}\n" +
                "mobile_time : ${mobile_time}\n" +
                "building_name : ${building_name}\n" +
                "level_name : ${level_name}\n" +
                "scc : ${scc}\n" +
                "scr : ${scr}\n" +
                "x : ${x}, y : ${y}\n" +
                "absolute_heading : ${absolute_heading}\n" +
                "velocity : ${velocity}\n" +
                "phase : ${phase}\n" +
                "mode : ${mode}\n" +
                "validity : ${isValid}\n" +
                "msg : ${validFlag}\n" +
                "calculated_time : ${calculated_time}"
    }
}
