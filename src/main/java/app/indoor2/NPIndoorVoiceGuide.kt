package app.indoor2

/**
 * Nothing here stops two guides from sharing the same PaymentType.
 */
data class NPIndoorVoiceGuide(
    val type: PaymentType,
    val floors: List<NPIndoorVoiceGuideFloor>
)
