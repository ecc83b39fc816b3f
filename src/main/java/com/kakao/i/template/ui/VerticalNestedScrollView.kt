/*
 * Keeps vertical scrolling from taking over drags that run mostly sideways. The down position is
 * saved, and each move is checked against it. When the horizontal distance is past the touch slop
 * and bigger than the vertical one, interception is declined so children get the gesture. Every
 * other case is handed to NestedScrollView as usual.
 */
package com.kakao.i.template.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.annotation.Keep
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

/**
 * A [NestedScrollView] that does not intercept mostly horizontal drags.
 */
@Keep
class VerticalNestedScrollView @Keep @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private val touchSlop: Int
    private var initialX = 0f
    private var initialY = 0f

    init {
        val configuration = ViewConfiguration.get(context)
        // Slop in pixels, already scaled to the device density.
        touchSlop = configuration.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = ev.x
                initialY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - initialX)
                val dy = abs(ev.y - initialY)

                // Leave horizontal drags to the children.
                if (dx > touchSlop && dx > dy) {
                    return false
                }
            }
        }

        // Down events, vertical or short moves and every other action reach the normal
        // NestedScrollView interception.
        return super.onInterceptTouchEvent(ev)
    }
}
