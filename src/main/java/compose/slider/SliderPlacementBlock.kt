/*
 * Places the label, slider and indicator row using offsets precomputed by the measure policy.
 */
package compose.slider

import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

internal class SliderPlacementBlock(
    private val indicatorStartX: Float,
    private val label: Placeable?,
    private val thumbCenterX: Float,
    private val thumbPlaceable: Placeable,
    private val thumbY: Int,
    private val indicators: List<Placeable>,
    private val thumbHeight: Int,
    private val indicatorSpacing: Float
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
        var indicatorX = indicatorStartX

        label?.let {
            // Centred on thumbCenterX along the top edge.
            it.placeRelative((thumbCenterX - (it.width / 2)).roundToInt(), 0)
        }
        thumbPlaceable.let {
            // Receives the slider placeable, set just below the label.
            it.placeRelative(0, thumbY)
        }
        indicators.forEach {
            // Centred on indicatorX, which starts at indicatorStartX and grows by
            // indicatorSpacing.
            it.placeRelative((indicatorX - (it.width / 2)).roundToInt(), thumbY + thumbHeight)
            indicatorX += indicatorSpacing
        }

    }
}
