/*
 * A ViewPager that changes the sizes it passes to ViewPager's onSizeChanged once a nonzero peek
 * width is set, and behaves as a plain ViewPager while the width is zero. setPeekWidth only stores
 * the value, so it takes effect at the next size change.
 */
package com.brisavik.navi.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class CustomPeekViewPager : ViewPager {

    private var peekWidth = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (peekWidth == 0) super.onSizeChanged(w, h, oldw, oldh)

        else {
            // Example: with peekWidth 40 and padding 20+20, growing from 0 to 1000 gives a sign of
            // -1, so super receives w 1000 and oldw 80.
            val xSup = peekWidth * if (w > oldw) -1 else 1
            val xPad = paddingLeft + paddingRight
            super.onSizeChanged(w + xPad + xSup, h, oldw + xPad - xSup, oldh)
        }
    }

    /**
     * @param width peek할 너비
     * [x]dp 로 설정을 원하는 경우, [px = (int)(x * context.getResources().getDisplayMetrics().density + 0.5f)] 방법으로 계산
     */
    fun setPeekWidth(width: Int) {
        this.peekWidth = width
    }
}
