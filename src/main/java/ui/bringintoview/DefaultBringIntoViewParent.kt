/*
 * Supplies a fallback parent that asks the hosting Android view to scroll a child's bounds onto
 * the screen.
 */
package ui.bringintoview

import android.graphics.Rect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.geometry.Rect as ContentRect
import androidx.compose.ui.modifier.ModifierLocalReadScope
import androidx.compose.ui.node.currentValueOf

private fun ContentRect.toAndroidRect(): Rect {
    // toInt truncates each edge, so 10.7 becomes 10.
    return Rect(
        left.toInt(), top.toInt(), right.toInt(), bottom.toInt()
    )
}

internal fun ModifierLocalReadScope.defaultBringIntoViewParent() =
    object : BringIntoViewParent {
        override suspend fun bringChildIntoView(
            childCoordinates: LayoutCoordinates,
            boundsProvider: () -> ContentRect?
        ) {
            val view = currentValueOf(LocalView)
            // Bounds from boundsProvider are relative to the child, so they are shifted by its
            // root position; a null result means nothing is requested.
            val offset = childCoordinates.positionInRoot()
            boundsProvider()?.run {
                this.translate(offset)
            }?.let {
                view.requestRectangleOnScreen(
                    it.toAndroidRect(), false
                )
            }
        }
    }
