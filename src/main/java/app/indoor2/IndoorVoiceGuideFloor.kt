package app.indoor2

/**
 * Equality compares voiceUrls in order, so reordered URLs make floors unequal.
 */
data class IndoorVoiceGuideFloor(
    val voiceUrls: List<String>,
    val floor: String,
    val subText: String,
    val gates: List<IndoorGate>,
)
