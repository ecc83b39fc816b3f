package map.layer

/**
 * OverlayType 도메인 모델
 * - Overlay Layer 의 타입 Enum 정의
 */
enum class OverlayType(val id: Int) {
    /**
     * -1 keeps Unknown apart from TrafficLine's id of 0.
     */
    Unknown(-1),

    TrafficLine(0x00);

    companion object {
    }
}
