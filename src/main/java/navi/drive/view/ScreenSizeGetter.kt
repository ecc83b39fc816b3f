package navi.drive.view

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Size as PackedSize
import androidx.compose.ui.geometry.Size

internal class ScreenSizeGetter(
    private val width: State<Float>,
    private val height: State<Float>,
) : () -> PackedSize {
    override fun invoke(): PackedSize {
        // Reads both states on each call, so later width or height changes show up.
        return Size(width.value, height.value)
    }
}
