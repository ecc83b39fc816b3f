/*
 * Line style for a segment: fill and stroke colour, widths, and optional pattern fields.
 */
package mapstyle

interface SegmentStyleItem {
    val color: Int
    val patternAssetId: Int?
    val patternDistance: Int?
    val strokeColor: Int
    val strokeWidth: Float
    val width: Float
}
