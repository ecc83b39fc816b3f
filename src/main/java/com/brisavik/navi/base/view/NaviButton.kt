/*
 * A button whose font is chosen by an integer code from six bundled Noto Sans KR and Roboto asset
 * files. The code is read from the XML font attribute at inflation, or it is passed later to
 * setTypeFace. Every constructor stores the attribute set and then calls applyAttributes.
 * applyAttributes reads the code and hands it to setTypeFace, which asks createTypeface for the
 * matching asset.
 */
package com.brisavik.navi.base.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.res.theme.StyleableIds

class NaviButton : AppCompatButton {
    /**
     * Null when the view is built from code with only a Context, so applyAttributes falls back to
     * Noto Sans KR Regular.
     */
    private var attributes: AttributeSet? = null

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

    /**
     * Any code outside 0..5 takes the else branch, so setTypeFace(9) gives the same font as code
     * 0. Each call builds a new Typeface from the asset file.
     */
    private fun createTypeface(naviFontType: Int): Typeface{
        return when(naviFontType) {
            TYPE_FACE_NOTO_REGULAR -> Typeface.createFromAsset(context.assets,"fonts/NotoSansKR-Regular.otf")
            TYPE_FACE_NOTO_MEDIUM -> Typeface.createFromAsset(context.assets,"fonts/NotoSansKR-Medium.otf")
            TYPE_FACE_NOTO_BOLD -> Typeface.createFromAsset(context.assets,"fonts/NotoSansKR-Bold.otf")
            TYPE_FACE_ROBOTO_REGULAR -> Typeface.createFromAsset(context.assets,"fonts/Roboto-Regular.ttf")
            TYPE_FACE_ROBOTO_MEDIUM -> Typeface.createFromAsset(context.assets,"fonts/Roboto-Medium.ttf")
            TYPE_FACE_ROBOTO_BOLD -> Typeface.createFromAsset(context.assets,"fonts/Roboto-Bold.ttf")
            else -> Typeface.createFromAsset(context.assets,"fonts/NotoSansKR-Regular.otf")
        }
    }

    private fun applyAttributes() {
        attributes?.let{
            val array = context.obtainStyledAttributes(it, StyleableIds.NaviFont)
            try {
                val typeFacePos = array.getInt(StyleableIds.NaviFont_fontType, TYPE_FACE_NOTO_REGULAR)
                setTypeFace(typeFacePos)

            } catch (e: RuntimeException) {

            }
            // Runs after the try/catch, so the TypedArray is recycled even when a read throws.
            array.recycle()
        } ?: setTypeFace(TYPE_FACE_NOTO_REGULAR)
    }

    fun setTypeFace(naviFontType: Int) {
        this.typeface =  createTypeface(naviFontType)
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
