/*
 * Paints an outlined, filled rectangle behind a ConstraintLayout using a shape drawable resource.
 * XML attributes set it up at inflation, and the setters change it later. Colors are read from XML
 * as strings and parsed, and the XML stroke width is taken in dp. Every change applies only when
 * the background is a GradientDrawable.
 */
package com.brisavik.navi.home.ui.carowner.carinfo

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import resources.R
import util.dpToPx

class RectangleStrokeConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    init {
        // mutate() gives this view its own drawable state, so the changes below don't leak into
        // other views that use the same resource.
        val drawable: Drawable? = context.getDrawable(R.drawable.shape_stroke_ractangle)?.mutate()

        attrs?.run {
            val style: TypedArray =
                context.obtainStyledAttributes(this, R.styleable.rectangle_stroke_constraint_layout)
            // If the color attributes are missing, the defaults are used and the stroke width
            // falls back to 0. Color.parseColor throws IllegalArgumentException on a string it
            // can't parse.
            val strokeColor = style.getString(R.styleable.rectangle_stroke_constraint_layout_layoutStrokeColor) ?: "#EAEDF2"
            val strokeWidth = context.dpToPx(style.getInt(R.styleable.rectangle_stroke_constraint_layout_layoutStrokeWidth, 0))
            val bgColor = style.getString(R.styleable.rectangle_stroke_constraint_layout_layoutBgColor) ?: "#ffffff"
            style.recycle()

            if (drawable is GradientDrawable) {
                drawable.setStroke(strokeWidth, Color.parseColor(strokeColor))
                drawable.setColor(Color.parseColor(bgColor))
            }
        }

        // Without attrs, the drawable keeps the colors defined in the resource.
        background = drawable
    }

    /**
     * This changes the current background in place and does nothing if the background isn't a
     * GradientDrawable.
     */
    fun setBgColor(color: Int) {
        val drawable = background

        if (drawable is GradientDrawable) {
            drawable.setColor(color)
        }

        background = drawable
    }

    /**
     * The width here is in pixels, unlike the dp value read from XML.
     */
    fun setStroke(color: Int, width: Int) {
        val drawable = background

        if (drawable is GradientDrawable) {
            drawable.setStroke(width, color)
        }

        background = drawable
    }
}
