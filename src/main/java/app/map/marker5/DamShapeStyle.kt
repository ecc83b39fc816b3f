/*
 * Defines one shape style, DAM, giving its color, a 2.4 stroke width and a stroke color as a
 * ShapeStyleItem.
 */
package app.map.marker5

import app.design.ColorRes
import mapstyle.ShapeStyleItem

enum class DamShapeStyle(
    override val color: Int,
    override val strokeWidth: Float,
    override val strokeColor: Int
) : ShapeStyleItem {
    DAM(
        ColorRes.shape_dam_color,
        2.4f,
        ColorRes.shape_dam_stroke_color
    );
}
