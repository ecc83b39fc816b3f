/*
 * Extends RecyclerView so touches are filtered before its own interception runs. A scroll listener
 * keeps a moving flag. onInterceptTouchEvent reads that flag together with the down position it
 * saves, so a down must arrive before later moves are judged. Visibility changes are passed to an
 * optional callback.
 */
package com.brisavik.navi.base.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 스크롤시 Bleeding Feedback을 제거하여 스크롤만 되도록 함
 */
class BaseRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    private var touchDownX = 0f

    private var touchDownY = 0f

    /**
     * True while the scroll state is dragging or settling; the listener registered in init sets
     * it.
     */
    private var scrolling = false

    var visibilityChangeCallback: ((Int) -> Unit)? = null

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrolling = newState != SCROLL_STATE_IDLE
            }
        })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val layoutManager = layoutManager ?: return super.onInterceptTouchEvent(ev)
        when (ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                touchDownY = ev.y
                // During an ongoing scroll, super gets a copy of the down rewritten as an up, so
                // it never sees a fresh down; the copy is recycled once super returns.
                if (scrolling) {
                    val adjustedEvent = MotionEvent.obtain(ev)
                    adjustedEvent.action = MotionEvent.ACTION_UP
                    return super.onInterceptTouchEvent(adjustedEvent).also { adjustedEvent.recycle() }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val touchMoveX = ev.x
                val touchMoveY = ev.y
                val dx = abs(touchMoveX - touchDownX)
                val dy = abs(touchMoveY - touchDownY)
                // The larger displacement picks the axis, and ties go to horizontal. For example,
                // dx 5 and dy 20 in a horizontal-only list returns false, which leaves the gesture
                // to the children.
                if (if (dy > dx) !layoutManager.canScrollVertically() else !layoutManager.canScrollHorizontally()) {
                    return false
                }
            }
            else -> {}
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Runs on every call, even when the value is unchanged.
        visibilityChangeCallback?.invoke(visibility)
    }
}
