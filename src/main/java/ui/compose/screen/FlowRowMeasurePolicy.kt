package ui.compose.screen

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/**
 * FlowRow's layout: children go left to right and wrap to a new row when the next one does not
 * fit the width. Each row is placed at the start or centred across the width, and each child at
 * the top or the middle of its row. With singleLine, only the children that fit the first row are
 * placed.
 */
internal fun measurePolicy(
    horizontalSpacing: Dp,
    verticalSpacing: Dp,
    horizontalAlign: HorizontalAlign,
    verticalAlign: VerticalAlign,
    singleLine: Boolean,
) = MeasurePolicy { measurables, constraints ->
    val hSpace = horizontalSpacing.roundToPx()
    val vSpace = verticalSpacing.roundToPx()
    val childConstraints = Constraints(maxWidth = constraints.maxWidth)
    val rows = mutableListOf<List<Placeable>>()
    var row = mutableListOf<Placeable>()
    var rowWidth = 0
    for (measurable in measurables) {
        val placeable = measurable.measure(childConstraints)
        val needed = if (row.isEmpty()) placeable.width else rowWidth + hSpace + placeable.width
        if (row.isNotEmpty() && needed > constraints.maxWidth) {
            rows += row
            if (singleLine) {
                row = mutableListOf()
                break
            }
            row = mutableListOf(placeable)
            rowWidth = placeable.width
        } else {
            row.add(placeable)
            rowWidth = needed
        }
    }
    if (row.isNotEmpty()) rows += row

    fun widthOf(items: List<Placeable>) = items.sumOf { it.width } + hSpace * (items.size - 1).coerceAtLeast(0)
    val contentWidth = rows.maxOfOrNull { widthOf(it) } ?: 0
    val width = if (horizontalAlign == HorizontalAlign.CENTER && constraints.hasBoundedWidth) {
        constraints.maxWidth
    } else {
        contentWidth.coerceIn(constraints.minWidth, constraints.maxWidth)
    }
    val rowHeights = rows.map { items -> items.maxOf { it.height } }
    val contentHeight = rowHeights.sum() + vSpace * (rows.size - 1).coerceAtLeast(0)
    val height = contentHeight.coerceIn(constraints.minHeight, constraints.maxHeight)

    layout(width, height) {
        var y = 0
        rows.forEachIndexed { index, items ->
            var x = if (horizontalAlign == HorizontalAlign.CENTER) (width - widthOf(items)) / 2 else 0
            items.forEach { placeable ->
                val dy = if (verticalAlign == VerticalAlign.CENTER) (rowHeights[index] - placeable.height) / 2 else 0
                placeable.placeRelative(x, y + dy)
                x += placeable.width + hSpace
            }
            y += rowHeights[index] + vSpace
        }
    }
}
