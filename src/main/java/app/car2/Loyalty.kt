package app.car2

import app.time.DateTime

/**
 * lastAcquisitionAt is nullable, so callers must handle a missing time.
 */
data class Loyalty(
    val gradeCode: String,
    val gradeName: String,
    val iconImageUrl: String,
    val lastAcquisitionAt: DateTime?,
)

/** The user's loyalty grade (User.loyalty) is this Loyalty. */
typealias LoyaltyGrade = Loyalty
