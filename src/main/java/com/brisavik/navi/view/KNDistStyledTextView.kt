/*
 * Shows a distance or speed string with its unit part restyled. Each setter rebuilds one shared
 * SpannableStringBuilder, finds the unit ("km", "m" or "km/h") by substring search, and spans it
 * with the size and style spans from the latest setUnitStyle call. A space, if present, gets a
 * fixed 30px size instead.
 */
package com.brisavik.navi.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import app.route5.toDistStr
import com.brisavik.navi.base.view.NaviTextView
import java.text.DecimalFormat

class KNDistStyledTextView : NaviTextView {
    private var unitSizeSpan: AbsoluteSizeSpan? = null
    private var unitStyleSpan: StyleSpan? = null
    private var unitTypeface: Typeface? = null
    /**
     * Unit size in pixels, because AbsoluteSizeSpan(int) treats its value as px.
     */
    private var unitTextSize = 0
    /**
     * Reused by every setter; each call empties both its text and its spans before building anew.
     */
    private val distText = SpannableStringBuilder()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle)

    fun setDist(aDist: Int) {

        val styledText = aDist.toDistStr()

        distText.clear()
        // clear() removes the text, but clearSpans is what drops the spans left from the previous
        // value.
        distText.clearSpans()
        distText.insert(0, styledText)

        if( styledText.contains(" " ) ){
            // This fixed 30px size ignores the size set by setUnitStyle, and it covers only the
            // first space.
            distText.setSpan(AbsoluteSizeSpan(30), styledText.indexOf(" "), styledText.indexOf(" ") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            distText.setSpan(unitStyleSpan, styledText.indexOf(" "), styledText.indexOf(" ") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // "km" must be tested before "m" because "km" contains "m"; in the other order "1.2km"
        // would style only its "m".
        if( styledText.contains("km") ) {
            distText.setSpan(unitSizeSpan, styledText.indexOf("km"), styledText.indexOf("km") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            distText.setSpan(unitStyleSpan, styledText.indexOf("km"), styledText.indexOf("km") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if( styledText.contains("m") ) {
            distText.setSpan(unitSizeSpan, styledText.indexOf("m"), styledText.indexOf("m") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            distText.setSpan(unitStyleSpan, styledText.indexOf("m"), styledText.indexOf("m") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        text = distText
    }

    fun setRemainDist(aDist: Int) {
        val styledText = when {
            // Examples: 850 gives "850m", 2345 gives "2.3km", 3000 gives "3km" because "#" drops a
            // zero fraction, and 12345 gives "12km" by integer division.
            aDist < 1000 -> {
                String.format("%dm", aDist)
            }
            aDist < 10000 -> {
                val kmDist = aDist.toDouble() / 1000
                // DecimalFormat and String.format use the default locale, so the decimal separator
                // can differ from ".".
                val decimalFormat = DecimalFormat("#.#km")
                decimalFormat.format(kmDist)
            }
            else -> {
                val kmDist = aDist / 1000
                String.format("%dkm", kmDist)
            }
        }

        distText.clear()
        distText.clearSpans()
        distText.insert(0, styledText)

        if( styledText.contains(" ") ) {
            distText.setSpan(AbsoluteSizeSpan(30), styledText.indexOf(" "), styledText.indexOf(" ") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            distText.setSpan(unitStyleSpan, styledText.indexOf(" "), styledText.indexOf(" ") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if( styledText.contains("km") ) {
            distText.setSpan(unitSizeSpan, styledText.indexOf("km"), styledText.indexOf("km") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            distText.setSpan(unitStyleSpan, styledText.indexOf("km"), styledText.indexOf("km") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if( styledText.contains("m") ) {
            distText.setSpan(unitSizeSpan, styledText.indexOf("m"), styledText.indexOf("m") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            distText.setSpan(unitStyleSpan, styledText.indexOf("m"), styledText.indexOf("m") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        text = distText
    }

    fun setSpeed(styledText: String) {
        distText.clear()
        distText.clearSpans()
        distText.insert(0, styledText)

        // Only the first "km/h" is styled; text without it is shown with no unit styling.
        if( styledText.contains("km/h") ) {
            distText.setSpan(unitSizeSpan, styledText.indexOf("km/h"), styledText.indexOf("km/h") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            distText.setSpan(unitStyleSpan, styledText.indexOf("km/h"), styledText.indexOf("km/h") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        text = distText
    }

    fun setUnitStyle(aTypeface: Typeface, aTextSize: Int) {
        unitTypeface = aTypeface
        unitTextSize = aTextSize

        unitSizeSpan = AbsoluteSizeSpan(unitTextSize)
        // StyleSpan takes only the typeface's style flags, such as bold or italic, so the typeface
        // itself is stored but never applied as a font; the non-null assertion holds because the
        // field is assigned just above.
        unitStyleSpan = StyleSpan(unitTypeface!!.style)
    }
}
