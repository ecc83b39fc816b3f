/*
 * Describes a zoom span by its minimum and maximum float level.
 */
package app.map.marker6

interface ZoomRange {
    val minLevel: Float
    val maxLevel: Float
}
