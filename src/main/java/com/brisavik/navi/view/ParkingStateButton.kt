/*
 * Shows a rounded title button that can shrink from its full width down to a collapsed width equal
 * to its height, fading and scaling the title to nothing as it goes, and can snap back to full
 * width. Callers schedule the shrink with delayFold, which posts a 150 ms fold on the main looper;
 * the pending fold is dropped when the view detaches or becomes GONE. The `folded` flag gates both
 * directions. The collapsed width lives in the companion object, so the first animated fold on any
 * instance sets it for all.
 */
package com.brisavik.navi.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import app.res.theme.SizeDimens
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ViewIds
import app.util4.FontHelper

class ParkingStateButton : LinearLayout {

    private lateinit var textTitle: TextView
    private lateinit var hanlder: Handler
    private var foldTask: Runnable? = null
    private var foldAnim: ValueAnimator? = null

    private var expandedWidth: Int = 0
    /**
     * True from the start of any fold; expand does nothing while it is false, and delayFold only
     * schedules while it is false.
     */
    private var folded = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        initView()
    }

    private fun initView() {
        inflate(context, LayoutIds.layout_btn_parking_state_button, this)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(DrawableIds.bg_btn_parking_state)
        textTitle = findViewById(ViewIds.layout_btn_parking_state_tv_title)
        hanlder = Handler(Looper.getMainLooper())
        foldTask = Runnable { fold(150) }

        FontHelper.setGlobalFont(textTitle, FontHelper.BASE_TYPE_FACE)
    }

    fun setText(text: String) {
        textTitle.text = text
        // ORs the fake-bold flag into the existing paint flags, so other flags already set on the
        // title stay in place.
        textTitle.paintFlags = textTitle.paintFlags or Paint.FAKE_BOLD_TEXT_FLAG
    }

    fun expand() {
        if (!folded) {
            return
        }
        // Stops a fold still in progress, so its update listener cannot overwrite the width
        // restored below.
        foldAnim?.cancel()

        // A spec of 0 is MeasureSpec UNSPECIFIED, so measuredWidth is the title's natural width
        // with no parent limit.
        textTitle.measure(0, 0)
        expandedWidth = (textTitle.measuredWidth + resources.getDimension(SizeDimens.size_68)).toInt()
        folded = false
        // Falls back to WRAP_CONTENT if the computed width is not positive.
        layoutParams.width = if (expandedWidth > 0) expandedWidth else ViewGroup.LayoutParams.WRAP_CONTENT
        requestLayout()
        textTitle.alpha = 1.0f
        textTitle.scaleX = 1.0f
        textTitle.scaleY = 1.0f
    }

    fun fold(duration: Long) {
        folded = true
        // A zero duration folds at once, but only if an earlier animated fold has recorded
        // collapsedWidth; otherwise the fold is undone by resetting the flag.
        if (duration == 0L) {
            if (collapsedWidth > 0) {
                textTitle.alpha = 0.0f
                layoutParams.width = collapsedWidth
                requestLayout()
            } else {
                folded = false
            }
        } else {
            // The first animated fold captures the current width as expanded and the height as
            // collapsed, giving a square or circular end shape.
            if (expandedWidth == 0) {
                expandedWidth = width
            }
            if (collapsedWidth == 0) {
                collapsedWidth = height
            }

            // The animator runs 0 to 100, so diff is width lost per step; e.g. 300 wide and 100
            // high gives diff 2, and at value 50 the width is 200 while alpha and scale are 0.5.
            val diff = (expandedWidth - collapsedWidth) / 100.0f
            val alphaDiff = 0.01F
            val anim = ValueAnimator.ofFloat(0f, 100f)
            anim.interpolator = AccelerateDecelerateInterpolator()
            anim.duration = duration
            // Pivot at the left edge and vertical centre, so the title shrinks toward its start.
            textTitle.pivotX = 0.0F
            textTitle.pivotY = textTitle.height / 2F
            anim.addUpdateListener {
                layoutParams.width = (expandedWidth - diff * (it.animatedValue as Float)).toInt()
                requestLayout()
                textTitle.alpha = 1.0f - (it.animatedValue as Float) * alphaDiff
                textTitle.scaleX = 1.0f - (it.animatedValue as Float) * alphaDiff
                textTitle.scaleY = 1.0f - alphaDiff * (it.animatedValue as Float)
            }
            foldAnim = anim
            anim.start()
        }
    }

    /**
     * The delay is in milliseconds.
     */
    fun delayFold(delay: Int) {
        if (!folded && visibility == VISIBLE) {
            foldTask?.let { hanlder.postDelayed(it, delay.toLong()) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes a pending fold so it does not run on a detached view.
        foldTask?.let { hanlder.removeCallbacks(it) }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE) {
            // Only GONE cancels the pending fold; INVISIBLE leaves it scheduled.
            foldTask?.let { hanlder.removeCallbacks(it) }
        }
    }

    companion object {
        // Folded width, shared by all instances
        private var collapsedWidth = 0
    }
}
