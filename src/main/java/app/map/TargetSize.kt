/*
 * Holds a target width and height, both in dp.
 */
package app.map

data class TargetSize(
    val widthDp: Float,
    val heightDp: Float
)
