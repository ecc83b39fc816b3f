/*
 * A radio button that loads its font from the app's asset folder by an integer code from 0 to 5.
 * The codes choose among Noto Sans KR and Roboto in regular, medium and bold. The code comes from
 * the XML font attribute when the view is inflated, or falls back to 0 when the view is built from
 * code alone. applyAttributes reads it once in each constructor, and setTypeFace maps it through
 * createTypeface.
 */
package com.brisavik.navi.base.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import app.res.theme.StyleableIds

class NaviRadioButton : AppCompatRadioButton {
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
            val array = context.obtainStyledAttributes(it, StyleableIds.NaviFont)
            try {
                // If reading or setting the font throws a RuntimeException, the catch leaves the
                // typeface as it was and construction continues.
                val typeFacePos = array.getInt(StyleableIds.NaviFont_fontType, TYPE_FACE_NOTO_REGULAR)
                setTypeFace(typeFacePos)

            } catch (e: RuntimeException) {

            }
            array.recycle()
        } ?: setTypeFace(TYPE_FACE_NOTO_REGULAR)
    }

    fun setTypeFace(naviFontType: Int) {
        this.typeface =  createTypeface(naviFontType)
    }

    /**
     * These are the codes accepted by setTypeFace and by the font attribute read in
     * applyAttributes. 0 to 2 select Noto Sans KR and 3 to 5 select Roboto.
     */
    companion object {
        const val TYPE_FACE_NOTO_REGULAR = 0
        const val TYPE_FACE_NOTO_MEDIUM = 1
        const val TYPE_FACE_NOTO_BOLD = 2
        const val TYPE_FACE_ROBOTO_REGULAR = 3
        const val TYPE_FACE_ROBOTO_MEDIUM = 4
        const val TYPE_FACE_ROBOTO_BOLD = 5
    }
}
