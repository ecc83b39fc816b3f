package app.car2

import o71.DateTime

/**
 * lastAcquisitionAt is nullable, so callers must handle a missing time.
 */
data class Loyalty(
    val gradeCode: String,
    val gradeName: String,
    val iconImageUrl: String,
    val lastAcquisitionAt: DateTime?,
)
