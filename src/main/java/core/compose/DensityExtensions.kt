/*
 * Converts between Dp, pixels and Sp using the ambient LocalDensity, plus one overload that takes
 * an explicit Density.
 */
package core.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

@Composable
fun fixedFontSize(f: Dp) = toSp(f)

@Composable
fun toDp(i: Int) = LocalDensity.current.run { i.toDp() }

@Composable
fun toPx(f: Dp) = LocalDensity.current.run { f.toPx() }

@Composable
fun toSp(f: Dp) = LocalDensity.current.run { f.toSp() }

fun Number.toDp(
    localDensity: Density
): Dp {
    // Pixels divided by density: 300 at density 3 gives 100 dp.
    return Dp(toFloat() / localDensity.density)
}
