/*
 * Places the sheet layout's children in three layers. The main measurables come first, then the
 * given placeable, then the secondary content. Compose draws children placed later above earlier
 * ones, so this order sets which layer shows on top.
 */
package app.drive.modal

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

internal class ModalLayoutMeasure(
    private val heightProvider: () -> Float,
    private val measurables: List<Measurable>,
    private val placeable: Placeable,
    private val secondaryMeasurables: List<Measurable>,
    private val constraints: Constraints,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // The provider is read once per placement pass and rounded, so 899.6 becomes 900.
            val bottomSheetButtonY = heightProvider().roundToInt()
            // Each main child is measured with the same constraints and pinned at the top-left.
            measurables.map { it.measure(constraints) }.forEach { it.placeRelative(0, 0) }
            placeable.placeRelative(0, 0)
            // Secondary content is placed so that its bottom edge meets the given height.
            secondaryMeasurables.map { it.measure(constraints) }.forEach {
                // For example, a height of 900 and a child 120 tall give y = 780.
                val y = bottomSheetButtonY - it.height
                it.placeRelative(0, y)
            }
        }
    }
}
