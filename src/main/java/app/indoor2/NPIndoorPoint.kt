package app.indoor2

/**
 * pinType is a bare Int; nothing here limits the coordinate ranges.
 */
data class NPIndoorPoint(
    val x: Double,
    val y: Double,
    val pinType: Int,
)
