/*
 * Mutable record pairing a millisecond timestamp with x, y and z values.
 */
package app.location6

data class ThreeAxis(
    var msTime: Long = 0L,
    var x: Double = 0.0,
    var y: Double = 0.0,
    var z: Double = 0.0
)
