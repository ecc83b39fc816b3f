package com.brisavik.navi.vertical.composite.presentation.ui.review

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import app.resources4.R

/**
 * A review's score as a row of five marks; the first [setRate] marks are filled.
 */
class RatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val marks = List(MAX_RATE) {
        ImageView(context).also { addView(it) }
    }

    init {
        orientation = HORIZONTAL
        setRate(0)
    }

    fun setRate(rate: Int) {
        marks.forEachIndexed { index, mark ->
            mark.setImageResource(
                if (index < rate) R.drawable.composite_review_star_on else R.drawable.composite_review_star_off
            )
        }
    }

    companion object {
        private const val MAX_RATE = 5
    }
}
