package app.solbelio.data

/**
 * @property transId 전송 ID.
 * @property prevTransId 이전 전송 ID.
 * @property isTurnOnMelneNo 자동차 보험 ON 여부
 */
data class MelneNoDriveData(
    val bookingId: Long,
    val transId: String? = null,
    val prevTransId: String? = null,
    val isTurnOnMelneNo: Boolean = false,
)
