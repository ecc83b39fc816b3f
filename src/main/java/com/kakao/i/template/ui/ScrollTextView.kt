/*
 * Shows one line of text that scrolls horizontally through a linear Scroller and starts over from
 * the right edge each time a pass ends. Nothing moves until startScroll is called. resumeScroll
 * then scrolls from mXPaused across the remaining distance, in a time cut down in proportion to
 * that distance. pauseScroll saves the current x, and computeScroll starts the next pass once the
 * scroller finishes while not paused.
 */
package com.kakao.i.template.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatTextView

@Keep
class ScrollTextView(context: Context,
                     attrs: AttributeSet?,
                     defStyle: Int) :
    AppCompatTextView(context, attrs, defStyle) {

    /**
     * Time in milliseconds for a full pass across calculateScrollingLen.
     */
    private var rndDuration = 10000
    private var mXPaused = 0
    private var isPaused = true
    private var mSlr: Scroller? = null

    init {
        setSingleLine()
        ellipsize = null
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle) {
        setSingleLine()
        ellipsize = null
    }

    constructor(context: Context) : this(context, null) {
        setSingleLine()
        ellipsize = null
    }

    private fun calculateScrollingLen(): Int {
        val tp = paint
        val rect = Rect()
        val strTxt = text.toString()
        tp.getTextBounds(strTxt, 0, strTxt.length, rect)

        // A full pass is view width plus text width, from entering at the right edge to leaving
        // past the left edge.
        return width + rect.width()
    }

    private fun resumeScroll() {
        if (!isPaused) return

        setHorizontallyScrolling(true)
        mSlr = Scroller(context, LinearInterpolator())

        setScroller(mSlr)
        val scrollingLen = calculateScrollingLen()
        // Example: width 500, text 1000, so scrollingLen is 1500; the first start uses mXPaused
        // -50, giving distance 1050 and duration 10000 * 1050 / 1500 = 7000 ms.
        val distance = scrollingLen - (width + mXPaused)
        val duration = (rndDuration.toDouble() * distance.toDouble() * 1.0
                    / scrollingLen.toDouble()).toInt()

        mSlr!!.startScroll(mXPaused, 0, distance, 0, duration)
        invalidate()
        isPaused = false
    }

    override fun computeScroll() {
        super.computeScroll()

        // No scroller exists until the first startScroll.
        mSlr ?: return

        if (mSlr!!.isFinished && !isPaused) {
            startScroll(false)
        }
    }

    fun needScroll(): Boolean {
        val tp = paint
        val rect = Rect()
        val strTxt = text.toString()
        tp.getTextBounds(strTxt, 0, strTxt.length, rect)
        return rect.width() > width
    }

    fun pauseScroll() {
        mSlr ?: return

        if (isPaused) return

        isPaused = true
        mXPaused = mSlr!!.currX
        mSlr!!.abortAnimation()
    }

    fun startScroll(first: Boolean = true) {
        // The first pass starts a tenth of the width in from the right; later passes start a full
        // width off to the right.
        mXPaused = (if (first) (width * 0.1).toInt() else width) * -1
        // Forces the paused state so that resumeScroll does not return early.
        isPaused = true
        resumeScroll()
    }
}
