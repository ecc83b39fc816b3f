/*
 * Immutable value holding one lane's guidance attributes, each as a single byte.
 */
package app.guidance.model

data class LaneInfo(
    val turnType: Byte,         // 진행방향 정보
    val pocketType: Byte,
    val busType: Byte,          // 버스차로 정보
    val facilityType: Byte,     // 시설물 정보
    val highlightType: Byte,
    val suggest: Byte,          // 추천차로 정보
    val colorType: Byte,        // 차로 색깔정보
    val dot: Byte
) {
    /**
     * Overridden so the printed name is NPLaneInfo rather than LaneInfo, listing the same fields
     * in declaration order.
     */
    override fun toString(): String {
        return "NPLaneInfo(turnType=$turnType, pocketType=$pocketType, busType=$busType, facilityType=$facilityType, highlightType=$highlightType, suggest=$suggest, colorType=$colorType, dot=$dot)"
    }
}
