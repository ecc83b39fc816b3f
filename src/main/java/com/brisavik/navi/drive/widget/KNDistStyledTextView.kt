/*
 * Shows a distance string from toDistStr2 as styled text with the unit part emphasised. setDist
 * rebuilds one reused builder and marks the separating space and the unit with spans. Those spans
 * are the objects that setUnitStyle creates, so they stay null until that method has been called.
 */
package com.brisavik.navi.drive.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import app.route5.toDistStr2
import com.brisavik.navi.base.view.NaviTextView

class KNDistStyledTextView : NaviTextView {
    /**
     * This builder is reused on every call and is cleared of both its text and its spans before
     * new content is inserted.
     */
    private val distText = SpannableStringBuilder()

    // unit text styles
    private var unitTypeface: Typeface? = null
    private var unitTextSize = 0
    private var unitSizeSpan: AbsoluteSizeSpan? = null
    private var unitStyleSpan: StyleSpan? = null

    // constructors

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs,
        defStyle
    )

    // main functions

    /**
     * Set text style of distance text
     */
    fun setDist(aDist: Int) {
        val stripped = aDist.toDistStr2()
        distText.clear()
        distText.clearSpans()
        distText.insert(0, stripped)
        // Only the first space is marked, and it gets a fixed size of 30.
        if (stripped.contains(" ")) {
            val index = stripped.indexOf(" ")
            distText.setSpan(
                AbsoluteSizeSpan(30), index, index + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            distText.setSpan(unitStyleSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // "km" is tested first because it also contains "m". For example, "1.2 km" marks the space
        // at index 3 and "km" at 4..6, while "350 m" marks "m" at index 4.
        if (stripped.contains("km")) {
            val km_index = stripped.indexOf("km")
            distText.setSpan(unitSizeSpan, km_index, km_index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            distText.setSpan(unitStyleSpan, km_index, km_index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (stripped.contains("m")) {
            val m_index = stripped.indexOf("m")
            distText.setSpan(unitSizeSpan, m_index, m_index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            distText.setSpan(unitStyleSpan, m_index, m_index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text = distText
    }

    /**
     * Set style of unit text
     */
    fun setUnitStyle(aTypeface: Typeface, aTextSize: Int) {
        unitTypeface = aTypeface
        unitTextSize = aTextSize
        // The span objects are built once here, and every later setDist reuses them.
        unitSizeSpan = AbsoluteSizeSpan(unitTextSize)
        unitStyleSpan = StyleSpan(aTypeface.style)
    }
}
