/*
 * A ConstraintLayout whose background is a mutated copy of a rectangle stroke drawable. When the
 * view is inflated from XML, it reads a stroke color, a stroke width and a fill color from its
 * attributes. `setBgColor` and `setStroke` let code restyle that background later.
 */
package com.brisavik.navi.vertical.common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.navigation2.DrawableIds
import commonres.StyleableIds
import app.util2.DeviceUtils

class RectangleStrokeConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // `mutate()` gives this view its own drawable state, so recoloring it does not change
        // other users of the same resource.
        val drawable = ContextCompat.getDrawable(context, DrawableIds.navi_shape_stroke_rectangle)?.mutate()

        // With no attributes, the drawable is used as the resource defines it.
        if (attrs != null) {
            val attrs =
                context.obtainStyledAttributes(
                    attrs,
                    StyleableIds.RectangleStrokeConstraintLayout
                )

            val strokeColor =
                attrs.getString(StyleableIds.RectangleStrokeConstraintLayout_layoutStrokeColor) ?: "#EAEDF2"
            val layoutStrokeWidth =
                DeviceUtils.dpToPx(
                    context,
                    attrs.getInt(
                        StyleableIds.RectangleStrokeConstraintLayout_layoutStrokeWidth,
                        0
                    ).toFloat()
                )
            val bgColor =
                attrs.getString(StyleableIds.RectangleStrokeConstraintLayout_layoutBgColor) ?: "#ffffff"

            (drawable as? GradientDrawable)?.apply {
                setStroke(layoutStrokeWidth, Color.parseColor(strokeColor))
                setColor(Color.parseColor(bgColor))
            }

            attrs.recycle()

        }
        background = drawable
    }

    /**
     * Has an effect only when the current background is a `GradientDrawable`; otherwise the call
     * does nothing.
     */
    fun setBgColor(color: Int) {
        (background as? GradientDrawable)?.setColor(color)
        background = background
    }

    /**
     * The arguments are color first, then width; `GradientDrawable.setStroke` takes them the other
     * way round.
     */
    fun setStroke(color: Int, width: Int) {
        (background as? GradientDrawable)?.setStroke(width, color)
        background = background
    }
}
