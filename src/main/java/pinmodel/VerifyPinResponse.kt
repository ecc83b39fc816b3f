package pinmodel

data class VerifyPinResponse(
    val success: Boolean,
    val failedAttemptCount: Int,
    val totalAttemptCount: Int,
)
