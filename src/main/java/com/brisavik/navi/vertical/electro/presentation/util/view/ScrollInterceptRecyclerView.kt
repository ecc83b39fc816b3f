/*
 * A RecyclerView that hands each event passed to onInterceptTouchEvent to an optional callback,
 * then lets RecyclerView decide interception as usual.
 */
package com.brisavik.navi.vertical.electro.presentation.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ScrollInterceptRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private var interceptCallback: ((MotionEvent) -> Unit)? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The callback only observes: its result is ignored, and the return value comes solely
        // from the superclass.
        interceptCallback?.invoke(ev)
        return super.onInterceptTouchEvent(ev)
    }

    fun setInterceptTouchEventCallback(callback: (MotionEvent) -> Unit) {
        this.interceptCallback = callback
    }
}
