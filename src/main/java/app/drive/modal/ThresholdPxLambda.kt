/*
 * Returns 56.dp in pixels for the given density, ignoring the fraction; at density 3 that is 168f.
 */
package app.drive.modal

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

private object ThresholdPxLambda : (Density, Float) -> Float {
    override fun invoke(density: Density, fraction: Float): Float {
        return with(density) { 56.dp.toPx() }
    }
}
