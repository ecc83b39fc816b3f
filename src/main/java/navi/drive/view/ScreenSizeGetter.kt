package navi.drive.view

import androidx.compose.runtime.State
import geometry.PackedSize
import geometry.Size

internal class ScreenSizeGetter(
    private val width: State<Float>,
    private val height: State<Float>,
) : () -> PackedSize {
    override fun invoke(): PackedSize {
        // Reads both states on each call, so later width or height changes show up.
        return Size(width.value, height.value)
    }
}
