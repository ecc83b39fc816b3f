package app.navigation.model

/**
 * 안내정보
 *
 * @property rgDirection 좌회전/우회전/경유지
 * @property name    안내정보 데이터 이름(도로/교차로명)
 * @property distance 안내정보 현재 시작점~종료점의 거리(m)
 * @property lane 도로 차선 정보
 */
data class RgInfo(
    val rgDirection: RgDirection,
    val name: String,
    val distance: Int,
    val lane: List<LaneInfo>? = null
) {

    /**
     * A null lane and an empty lane list print differently and compare unequal.
     */
    override fun toString(): String =
        "RGInfo(rgDirection=$rgDirection, name=$name, distance=$distance, lane=$lane)"
}
