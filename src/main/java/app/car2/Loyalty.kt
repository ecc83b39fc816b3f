package app.car2

import org.threeten.bp.ZonedDateTime

/**
 * lastAcquisitionAt is nullable, so callers must handle a missing time.
 */
data class Loyalty(
    val gradeCode: String,
    val gradeName: String,
    val iconImageUrl: String,
    val lastAcquisitionAt: ZonedDateTime?,
)

/** The user's loyalty grade (User.loyalty) is this Loyalty. */
typealias LoyaltyGrade = Loyalty
