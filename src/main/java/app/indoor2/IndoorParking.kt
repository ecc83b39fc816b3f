package app.indoor2

/**
 * Only parkedAt and passedAt may be null; every other field must be supplied.
 */
data class IndoorParking(
    val parkingPass: Boolean,

    val parkCoord: String,

    val parkId: Long,

    val pillar: String,

    val parkedAt: String?,

    val engFloor: String,

    val engSection: String,

    val passedAt: String?,

    val externalId: String,

    val section: String,

    val plateNumber: String,

    val id: Long,

    val floor: String
)
