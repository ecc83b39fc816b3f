/*
 * A NestedScrollView whose scrolling can be turned off at runtime through scrollingEnabled; when
 * it is false, the view neither intercepts child touches nor accepts a new touch-down.
 */
package com.kakao.t.library.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class LockableNestedScrollView : NestedScrollView {

	var scrollingEnabled = true

	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		return if (scrollingEnabled) super.onInterceptTouchEvent(ev) else false
	}

	/**
	 * Only ACTION_DOWN is gated, so a drag that started while enabled still runs to its end.
	 */
	override fun onTouchEvent(ev: MotionEvent): Boolean {
		return if (ev.action == MotionEvent.ACTION_DOWN) {
			if (scrollingEnabled) {
				super.onTouchEvent(ev)
			} else {
				false
			}
		} else {
			super.onTouchEvent(ev)
		}
	}

	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr,
	)
}
