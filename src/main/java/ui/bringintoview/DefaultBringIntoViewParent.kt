package ui.bringintoview

import android.graphics.Rect
import androidx.compose.ui.platform.LocalView
import compose.layout.LayoutCoordinates
import compose.layout.positionInRoot
import geometry.ContentRect
import ui.layout.node.ModifierLocalReadScope
import ui.layout.node.currentValueOf

/**
 * Edges are truncated toward zero, so 10.7 becomes 10.
 */
private fun ContentRect.toAndroidRect(): Rect {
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
            val offset = childCoordinates.positionInRoot()
            // Null bounds skip the request; otherwise child-local bounds move by the child's root
            // position.
            boundsProvider()?.run {
                this.translate(offset)
            }?.let {
                // False allows an animated scroll.
                view.requestRectangleOnScreen(
                    it.toAndroidRect(), false
                )
            }
        }
    }
