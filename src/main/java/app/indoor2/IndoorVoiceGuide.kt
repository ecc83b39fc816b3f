package app.indoor2

/**
 * Nothing here stops two guides from sharing the same PaymentType.
 */
data class IndoorVoiceGuide(
    val type: PaymentType,
    val floors: List<IndoorVoiceGuideFloor>
)
