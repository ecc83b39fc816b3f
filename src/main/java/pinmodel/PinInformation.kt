package pinmodel

data class PinInformation(
    val easyPay: Boolean,
    val failedAttemptCount: Int,
    val totalAttemptCount: Int,
    val status: PinStatus,
    val pinExists: Boolean,
    val pinIntegrated: Boolean,
)
