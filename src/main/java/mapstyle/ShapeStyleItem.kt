/*
 * Fill colour, stroke colour and stroke width for a drawn shape.
 */
package mapstyle

interface ShapeStyleItem {
    val color: Int
    val strokeColor: Int
    val strokeWidth: Float
}
