/*
 * Computes measure specs that make a view follow a width-to-height ratio, capped by an optional
 * maximum width and height and by the display. The owning view calls onMeasure from its own
 * onMeasure, then reads measuredWidth and measuredHeight. These hold full measure specs, not pixel
 * sizes. An attach listener keeps the current Display while the view is in a window; when no
 * display is known, the ratio is skipped and only the limit specs come back. Changing the ratio or
 * a limit requests a new layout, so the view is measured again.
 */
package com.kakao.adfit.core

import android.util.DisplayMetrics
import android.view.Display
import android.view.View

internal class AspectRatioMeasurer @JvmOverloads constructor(
    private val view: View,
    aspectRatio: Float = 1.7777778f,
    maxWidth: Int = 0,
    maxHeight: Int = 0
) {

    private var display: Display? = null
    /**
     * Reused on every measure pass, so getMetrics fills it instead of allocating a new object.
     */
    private val displayMetrics = DisplayMetrics()

    // Requires layout if changed
    var aspectRatio: Float = aspectRatio
        set(value) {
            if (field != value) {
                field = value
                view.requestLayout()
            }
        }

    // Requires layout if changed
    var maxWidth: Int = maxWidth
        set(value) {
            if (field != value) {
                field = value
                view.requestLayout()
            }
        }

    // Requires layout if changed
    var maxHeight: Int = maxHeight
        set(value) {
            if (field != value) {
                field = value
                view.requestLayout()
            }
        }
    var measuredWidth: Int = 0
        private set
    var measuredHeight: Int = 0
        private set

    init {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                val display = v.display
                setDisplay(display)
            }

            override fun onViewDetachedFromWindow(v: View) {
                setDisplay(null)
            }
        })
    }

    private fun setDisplay(display: Display?) {
        this.display = display
    }

    private fun setMeasuredSize(widthSpec: Int, heightSpec: Int) {
        measuredWidth = widthSpec
        measuredHeight = heightSpec
    }

    fun setAspectRatio(w: Float, h: Float) {
        // A non-positive side gives 0, which onMeasure treats as no ratio; 16 by 9 gives about
        // 1.7778.
        aspectRatio = if (w > 0 && h > 0) w / h else 0f
    }

    fun setAspectRatio(w: Int, h: Int) {
        setAspectRatio(w.toFloat(), h.toFloat())
    }

    fun setMaxSize(width: Int, height: Int) {
        maxWidth = width
        maxHeight = height
    }

    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        // When the parent fixes both sides, the ratio and the limits are ignored and the specs
        // come back unchanged.
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            setMeasuredSize(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val maxWidthSpec = widthMeasureSpec.resolveSpec(widthMode, maxWidth)
        val maxHeightSpec = heightMeasureSpec.resolveSpec(heightMode, maxHeight)
        val aspectRatio = aspectRatio
        if (aspectRatio <= 0f) {
            setMeasuredSize(maxWidthSpec, maxHeightSpec)
            return
        }
        var w: Int
        var h: Int
        val d = display
        if (d == null) {
            setMeasuredSize(maxWidthSpec, maxHeightSpec)
            return
        } else {
            d.getMetrics(displayMetrics)
            // Starts from the shorter display side, so the width base is the same in portrait and
            // landscape; for example, 1080 by 1920 gives 1080.
            w = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }

        if (widthMode != View.MeasureSpec.UNSPECIFIED) {
            w = Math.min(w, View.MeasureSpec.getSize(maxWidthSpec))
        }
        if (w <= 0) {
            w = View.MeasureSpec.getSize(maxWidthSpec)
            if (w <= 0) {
                setMeasuredSize(maxWidthSpec, maxHeightSpec)
                return
            }
        }
        // Height is rounded to the nearest pixel: with width 720 and ratio 1.7778, 720 / 1.7778 +
        // 0.5 = 405.5, which becomes 405.
        h = (w / aspectRatio + 0.5f).toInt()
        if (heightMode != View.MeasureSpec.UNSPECIFIED) {
            val maxHeightSize = View.MeasureSpec.getSize(maxHeightSpec)
            // If the height limit is smaller, height takes the limit and width is recomputed from
            // it: a limit of 300 gives 300 × 1.7778 + 0.5 ≈ 533.
            if (h > maxHeightSize) {
                h = maxHeightSize
                w = (h * aspectRatio + 0.5f).toInt()
            }
        }
        // An EXACTLY width keeps the caller's spec, because resolveSpec returns EXACTLY specs
        // unchanged; any other mode gets the computed size as an EXACTLY spec.
        if (widthMode != View.MeasureSpec.EXACTLY) {
            w = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
        } else {
            w = maxWidthSpec
        }
        if (heightMode != View.MeasureSpec.EXACTLY) {
            h = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
        } else {
            h = maxHeightSpec
        }
        setMeasuredSize(w, h)
    }

    private fun Int.resolveSpec(mode: Int, maxSpec: Int): Int {
        // A positive maxSpec tightens a non-exact spec to AT_MOST the smaller of the two sizes, or
        // to AT_MOST maxSpec when the spec is unspecified; for example, AT_MOST 1000 with a max of
        // 800 gives AT_MOST 800.
        return if (maxSpec > 0 && mode != View.MeasureSpec.EXACTLY) {
            val size = if (mode != View.MeasureSpec.UNSPECIFIED) {
                Math.min(
                    maxSpec,
                    View.MeasureSpec.getSize(this)
                )
            } else {
                maxSpec
            }

            View.MeasureSpec.makeMeasureSpec(
                size,
                View.MeasureSpec.AT_MOST
            )
        } else {
            this
        }
    }
}
