package app.vertical

/**
 * A plain class, not a data class, so no equals, copy or componentN are generated.
 */
class MelneNoTurnOnInfo (
    val isTurnOn: Boolean,
    val bookingId: Long?,
    val targetMelneNoCode: String,

    val totalDistance: Long,

    /**
     * 유아 주의 운전 감지 횟수
     */
    val childCautionCount: Int,

    /**
     * 무과실 사고 주의 운전 감지 횟수
     */
    val accidentCautionCount: Int,
)
