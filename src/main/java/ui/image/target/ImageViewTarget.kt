/*
 * Draws load results into a single ImageView. Drawable replacement, animation and lifecycle
 * handling come from DrawableViewTarget.
 */
package ui.image.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * A [Target2] implementation that draws the image result to an [ImageView].
 */
open class ImageViewTarget(
    private val imageView: ImageView
) : DrawableViewTarget<ImageView>() {

    override val view
        get() = imageView

    override val drawable
        get() = view.drawable

    override fun setDrawable(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }

    /**
     * Two targets are equal when they wrap the same ImageView, which is consistent with hashCode.
     */
    override fun equals(other: Any?) = this === other || other is ImageViewTarget && view == other.view

    override fun hashCode() = view.hashCode()
}
