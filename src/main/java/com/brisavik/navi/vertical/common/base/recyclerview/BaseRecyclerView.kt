/*
 * RecyclerView that adjusts touch interception: a tap during scrolling is handed to the parent
 * logic as an up event, and moves are not intercepted along an axis the layout manager cannot
 * scroll. A scroll listener keeps the scrolling flag that this logic reads. Visibility changes are
 * also forwarded to an optional callback.
 */
package com.brisavik.navi.vertical.common.base.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class BaseRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    /**
     * Receives the new visibility value after each setVisibility call.
     */
    var visibilityChangeCallback: ((Int) -> Unit)? = null
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    private var isScrolling = false


    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any state other than idle, whether dragging or settling, counts as scrolling.
                isScrolling = newState != SCROLL_STATE_IDLE
            }
        })
    }

    fun disableItemAnimation() {
        itemAnimator = null
    }


    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return layoutManager?.let {
            when (event?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = event.x
                    lastTouchY = event.y

                    // While the list still moves, super receives an ACTION_UP copy of the down
                    // event instead of the down itself; the copy is recycled once super returns.
                    if (isScrolling) {
                        val newEvent = MotionEvent.obtain(event)
                        newEvent.action = MotionEvent.ACTION_UP
                        val intercepted = super.onInterceptTouchEvent(newEvent)
                        newEvent.recycle()
                        intercepted
                    } else {
                        super.onInterceptTouchEvent(event)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.x
                    val y = event.y

                    // The last-touch coordinates are set only on ACTION_DOWN, so dx and dy measure
                    // the whole drag from the down point, not from the previous move.
                    val dx = x - lastTouchX
                    val dy = y - lastTouchY

                    // The larger delta picks the axis: dx=5, dy=20 checks vertical scrolling, and
                    // a layout that cannot scroll vertically makes this return false, so the move
                    // is not intercepted.
                    val disallow = if (abs(dy) > abs(dx)) {
                        !it.canScrollVertically()
                    } else {
                        !it.canScrollHorizontally()
                    }

                    if (disallow) {
                        false
                    } else {
                        super.onInterceptTouchEvent(event)
                    }
                }
                else -> {
                    super.onInterceptTouchEvent(event)
                }
            }

        } ?: kotlin.run {
            super.onInterceptTouchEvent(event)
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The callback runs after super, so the view already has the new visibility when it is
        // called.
        visibilityChangeCallback?.invoke(visibility)
    }
}
