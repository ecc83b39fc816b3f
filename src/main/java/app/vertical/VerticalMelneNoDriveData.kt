package app.vertical

/**
 * transId, prevTransId and lastUserMelneNoState default to null; the other fields must always be
 * given.
 */
data class VerticalMelneNoDriveData(
    val mode:DriveMode,
    val bookingId: Long,
    val transId: String? = null,
    val prevTransId: String? = null,
    val isTurnOnMelneNo: Boolean, // 탑승 당시 보험 가입 여부
    val lastUserMelneNoState: VerticalMelneNoApplyResult? = null //탑승 중 보험 가입 또는 해지한 내역
)
