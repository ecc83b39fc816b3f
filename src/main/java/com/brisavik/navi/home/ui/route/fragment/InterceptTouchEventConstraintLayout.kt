/*
 * A ConstraintLayout that lets a callback observe each event passing through its intercept step.
 */
package com.brisavik.navi.home.ui.route.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

class InterceptTouchEventConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var interceptTouchEventListener: ((ev: MotionEvent?) -> Unit)? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        interceptTouchEventListener?.invoke(ev)
        // Interception is still decided by the superclass, so the callback can watch events but
        // cannot claim them from children by itself.
        return super.onInterceptTouchEvent(ev)
    }

    fun setOnInterceptTouchEvent(event: (ev: MotionEvent?) -> Unit) {
        interceptTouchEventListener = event
    }
}
