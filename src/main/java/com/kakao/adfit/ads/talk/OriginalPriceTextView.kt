/*
 * Shows text with a strikethrough and, when the width is constrained, measures the view at zero
 * width if the full text plus horizontal padding would not fit, so the text is left out rather
 * than cut off. Unconstrained widths and empty text use the normal TextView measurement.
 */
package com.kakao.adfit.ads.talk

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import kotlin.math.roundToInt

internal class OriginalPriceTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TextView(context, attrs, defStyleAttr) {

    init {
        // The strikethrough flag is added to the existing paint flags, so any flags already set
        // are kept.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val layoutWidth = MeasureSpec.getSize(widthMeasureSpec)
        // An UNSPECIFIED mode or a non-positive size gives no limit to compare against, so normal
        // measuring applies.
        if (widthMode == MeasureSpec.UNSPECIFIED || layoutWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val textLength = text?.length ?: 0
        if (textLength <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // For example, 4 + 4 padding and text measuring 100.4 gives 108, which is wider than a 100
        // px limit.
        val desiredWidth = paddingLeft + paddingRight + paint.measureText(text, 0, textLength).roundToInt()
        if (desiredWidth <= layoutWidth) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // The original mode is kept but the size becomes 0, so EXACTLY or AT_MOST limits the
        // measured width to 0.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(0, widthMode),
            heightMeasureSpec,
        )
    }
}
