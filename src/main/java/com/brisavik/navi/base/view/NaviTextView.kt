/*
 * A text view that sets its font by an integer code, like the other Navi views, and can draw an
 * outline around its text, optionally with a shadow. Constructors store the attributes and call
 * applyAttributes. applyAttributes reads the font code from its own styleable set, plus the stroke
 * flags, width and color, into fields. On every frame onDraw uses those fields to paint a stroke
 * pass before the normal fill pass. setStrokeColor changes the outline color afterward.
 */
package com.brisavik.navi.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.res.theme.ColorRes
import app.res.theme.StyleableIds

open class NaviTextView : AppCompatTextView {

    private var attributes: AttributeSet? = null
    private var strokeEnabled: Boolean = false
    /**
     * Takes effect only together with strokeEnabled; on its own it draws nothing extra.
     */
    private var strokeShadowEnabled: Boolean = false
    /**
     * In pixels, from getDimensionPixelSize, so 2dp on a density-3 screen gives 6.
     */
    private var strokeWidth: Int = 0
    private var strokeColor: Int = 0

    constructor(context: Context) : super(context) {
        applyAttributes()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attributes = attrs
        applyAttributes()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        attributes = attrs
        applyAttributes()
    }

    private fun createTypeface(naviFontType: Int): Typeface {
        return when (naviFontType) {
            TYPE_FACE_NOTO_REGULAR -> Typeface.createFromAsset(context.assets, "fonts/NotoSansKR-Regular.otf")
            TYPE_FACE_NOTO_MEDIUM -> Typeface.createFromAsset(context.assets, "fonts/NotoSansKR-Medium.otf")
            TYPE_FACE_NOTO_BOLD -> Typeface.createFromAsset(context.assets, "fonts/NotoSansKR-Bold.otf")
            TYPE_FACE_ROBOTO_REGULAR -> Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf")
            TYPE_FACE_ROBOTO_MEDIUM -> Typeface.createFromAsset(context.assets, "fonts/Roboto-Medium.ttf")
            TYPE_FACE_ROBOTO_BOLD -> Typeface.createFromAsset(context.assets, "fonts/Roboto-Bold.ttf")
            else -> Typeface.createFromAsset(context.assets, "fonts/NotoSansKR-Regular.otf")
        }
    }

    private fun applyAttributes() {
        attributes?.let {
            val array = context.obtainStyledAttributes(it, StyleableIds.NaviTextView)
            try {
                val typeFacePos = array.getInt(StyleableIds.NaviTextView_naviFontType, TYPE_FACE_NOTO_REGULAR)
                setTypeFace(typeFacePos)
            } catch (e: RuntimeException) {

            }
            // A separate try block, so a failure reading the font does not stop the stroke fields
            // from being read.
            try {
                strokeEnabled = array.getBoolean(StyleableIds.NaviTextView_strokeEnable, false)
                strokeShadowEnabled = array.getBoolean(StyleableIds.NaviTextView_strokeShadowEnable, false)
                strokeWidth = array.getDimensionPixelSize(StyleableIds.NaviTextView_strokeWidth, 0)
                strokeColor = array.getColor(StyleableIds.NaviTextView_strokeColor, ContextCompat.getColor(context, ColorRes.white))
            } catch (e: RuntimeException) {

            }
            array.recycle()
        } ?: setTypeFace(TYPE_FACE_NOTO_REGULAR)
    }

    override fun onDraw(canvas: Canvas) {

        // The stroke pass swaps in strokeColor and STROKE style, draws, then restores FILL and the
        // saved colors. The final super.onDraw then paints the normal text over the inner half of
        // the outline.
        if (strokeEnabled && strokeShadowEnabled) {
            // getTextColors keeps the full state list, so pressed or disabled colors survive the
            // restore.
            val textColor = super.getTextColors()
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth.toFloat()
            paint.setShadowLayer(15.0f, 0.0f, 5.0f, -1224736768)
            setTextColor(strokeColor)
            super.onDraw(canvas)

            paint.style = Paint.Style.FILL
            paint.setShadowLayer(15.0f, 0.0f, 5.0f, 16711680)
            setTextColor(textColor)
        } else if (strokeEnabled) {
            val textColor = super.getTextColors()
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth.toFloat()
            setTextColor(strokeColor)
            super.onDraw(canvas)

            paint.style = Paint.Style.FILL
            setTextColor(textColor)
        }

        super.onDraw(canvas)
    }

    /**
     * Takes a color resource ID, not a color value, and resolves it before invalidate requests a
     * redraw. It has no visible effect unless stroke was enabled in XML.
     */
    fun setStrokeColor(color: Int) {
        strokeColor = ContextCompat.getColor(context, color)
        invalidate()
    }

    fun setTypeFace(naviFontType: Int) {
        this.typeface = createTypeface(naviFontType)
    }

    companion object {
        const val TYPE_FACE_NOTO_REGULAR = 0
        const val TYPE_FACE_NOTO_MEDIUM = 1
        const val TYPE_FACE_NOTO_BOLD = 2
        const val TYPE_FACE_ROBOTO_REGULAR = 3
        const val TYPE_FACE_ROBOTO_MEDIUM = 4
        const val TYPE_FACE_ROBOTO_BOLD = 5
    }
}
