package app.indoor2

/**
 * pinType is a bare Int; nothing here limits the coordinate ranges.
 */
data class IndoorPoint(
    val x: Double,
    val y: Double,
    val pinType: Int,
)

/** The drive screen's name for an indoor point, whose x and y are WGS84. */
typealias WGS84 = IndoorPoint
