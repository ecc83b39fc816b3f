package pinmodel

data class PrilaZaVerification(
    val verified: Boolean,
)
