package app.carinsurance

/**
 * Data class, so equals and hashCode compare every field, including token.
 */
data class InUseItem(
    val id: String,
    val title: String,
    val status: Status,
    val productCode: String,
    val details: List<String>,
    val url: String?,
    val token: String?
) {
    data class Status(
        val name: String,
        val iconUrl: String?,
        val inUse: Boolean
    )
}
