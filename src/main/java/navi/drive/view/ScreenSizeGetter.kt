/*
 * Builds a Size from the current width and height State values on every call.
 */
package navi.drive.view

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Size

internal class ScreenSizeGetter(
    private val width: State<Float>,
    private val height: State<Float>,
) : () -> Size {
    override fun invoke(): Size {
        return Size(width.value, height.value)
    }
}
