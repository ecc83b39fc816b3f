package navi.drive.sign

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import app.toast.toDp

internal class SizeDpUpdater(
    private val stateHolder: SignStateHolder,
    private val density: Density,
) : (IntSize) -> Unit {
    /**
     * IntSize is in pixels, so each dimension is converted with the density before it is stored,
     * and the two states are written separately.
     */
    override fun invoke(size: IntSize) {
        stateHolder.width.value = size.width.toDp(density)
        stateHolder.height.value = size.height.toDp(density)
    }
}
