/*
 * Kotlin extension helpers for views, text views, lists, activities and drawables. The click
 * helpers wrap each lambda in one of the plain listener adapters and then in a debounce listener
 * with a time window, so the lambda is reached only through that outer wrapper. The touch-area
 * helper waits for layout, grows the view's hit rectangle to a minimum size and installs it on the
 * parent. The margin helpers either edit layout params directly or clone, edit and reapply a
 * ConstraintSet on a ConstraintLayout parent. The rest handle insets, fades, rotation, the soft
 * keyboard, scrolling, status bar colour and tinting.
 */
package app.toast

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import app.confirmdialog.DebounceClickListener
import app.confirmdialog.DebounceLongClickListener
import app.util2.DeviceUtils

/**
 * Each call replaces the view's current click listener; the 400 ms default differs from the 500 ms
 * used by the filter variants.
 */
fun View.onClick(throttle: Long = 400L, action: (view: View) -> Unit) {
    val debounceClick = DebounceClickListener(FunctionClickListener(action), throttle)
    setOnClickListener(debounceClick)
}

fun View.setOnFilterClickListener(throttle: Long = 500L, callback: (view: View) -> Unit) {
    val debounceClick = DebounceClickListener(CallbackClickListener(callback), throttle)
    setOnClickListener(debounceClick)
}

fun View.setOnFilterLongClickListener(throttle: Long = 500L, callback: (view: View) -> Boolean) {
    val debounceClick =
        DebounceLongClickListener(throttle, CallbackLongClickListener(callback))
    setOnLongClickListener(debounceClick)
}

fun View.setAccessibilityDelegate(className: CharSequence) {
    this.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfo
        ) {
            // The super call keeps the default node info, so only the class name reported to
            // accessibility services changes.
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.className = className
        }
    })
}

@SuppressLint("ClickableViewAccessibility")
fun View.hideImeWhenViewTouched() {
    // Returning false leaves the touch unconsumed, so the view still handles it; the keyboard is
    // hidden on every touch event, not just taps.
    this.setOnTouchListener { _, _ -> hideIme(); false }
}

fun View.expandTouchArea(size: Float = 48f) {
    // Posting defers the work until after layout, when the hit rectangle has real bounds.
    this.post { expandTouchAreaDelegate(this, size) }
}

private fun expandTouchAreaDelegate(view: View, size: Float) {
    val bounds = Rect()
    view.getHitRect(bounds)

    val minTouchSize = DeviceUtils.dpToPx(view.context, size) // Convert desired size to pixels

    if (minTouchSize > bounds.height()) {
        // The extra space is split between both sides plus one pixel; a 30 px tall view with a 48
        // px minimum gets (48-30)/2+1 = 10 on each side, giving 50 px.
        val extraHeight = (minTouchSize - bounds.height()) / 2 + 1
        bounds.top -= extraHeight
        bounds.bottom += extraHeight
    }

    if (minTouchSize > bounds.width()) {
        val extraWidth = (minTouchSize - bounds.width()) / 2 + 1
        bounds.left -= extraWidth
        bounds.right += extraWidth
    }

    view.parent?.let {
        // This replaces whatever touch delegate the parent already had.
        if (it is View) it.touchDelegate = TouchDelegate(bounds, view)
    }
}

fun View.toggleByExpand(isExpanded: Boolean, duration: Long = 300) {
    // The rotation animates from the current angle, so calling this repeatedly with the same flag
    // does nothing further.
    val targetRotation = if (isExpanded) -180f else 0f
    this.animate().setDuration(duration).rotation(targetRotation)
}

fun View.updatePaddingTopAsStatusBarHeight() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        view.setPadding(0, insets.systemWindowInsetTop, 0, 0)
        // Other padding sides are reset to zero, and returning the insets unconsumed lets children
        // still receive them.
        insets
    }
}

fun View.updateMarginTopAsStatusBarHeight(additionalMargin: Int = 0) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val statusBarHeight = insets.systemWindowInsetTop
        val set = ConstraintSet()
        (parent as ConstraintLayout).let {
            set.clone(it)
            set.setMargin(id, ConstraintSet.TOP, statusBarHeight + additionalMargin)
            set.applyTo(it)
        }
        insets
    }
}

fun View.getVisibleHeightPercentage(): Double {
    val scrollBounds = Rect()
    val visible = getLocalVisibleRect(scrollBounds);
    if (!visible) return 0.0

    val height = scrollBounds.height()
    val parent = measuredHeight
    // With 50 px visible out of a measured 200 px this returns 25.0; when measuredHeight is 0 the
    // double division gives infinity or NaN instead of throwing.
    return (height.toDouble() / parent * 100)
}

fun Context.getColorRes(@ColorRes color: Int) = ContextCompat.getColor(this, color)

fun View.updateMargin(top: Int? = null, bottom: Int? = null, start: Int? = null, end: Int? = null) {
    val root = (this.layoutParams as ViewGroup.MarginLayoutParams)
    // Start and end are written to the left and right margins, and a null argument keeps the
    // existing margin.
    root.setMargins(
        start ?: root.leftMargin,
        top ?: root.topMargin,
        end ?: root.rightMargin,
        bottom ?: root.bottomMargin
    )
    // Reassigning the params makes the view request a new layout with the new margins.
    layoutParams = root
}

fun View.updateConstraintLayoutMargin(
    marginTop: Int? = null,
    marginBottom: Int? = null,
    marginLeft: Int? = null,
    marginRight: Int? = null
) {
    val set = ConstraintSet()
    (parent as ConstraintLayout).let {
        set.clone(it)
        // A null argument leaves that side as it was in the cloned set.
        marginTop?.let { set.setMargin(id, ConstraintSet.TOP, marginTop) }
        marginBottom?.let { set.setMargin(id, ConstraintSet.BOTTOM, marginBottom) }
        marginLeft?.let { set.setMargin(id, ConstraintSet.LEFT, marginLeft) }
        marginRight?.let { set.setMargin(id, ConstraintSet.RIGHT, marginRight) }
        set.applyTo(it)
    }
}

fun TextView.setTextBold(isBold: Boolean) {
    val typeface = if (isBold) this.typeface else null
    // The non-bold path passes a null typeface, so the family falls back to the default rather
    // than keeping the current one.
    setTypeface(typeface, if (isBold) Typeface.BOLD else Typeface.NORMAL)
}

fun RecyclerView.smoothScrollTo(pos: Int, delayMs: Long = 200) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        // SNAP_TO_START aligns the target item's top with the list's top edge.
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
    }

    smoothScroller.targetPosition = pos
    postDelayed({
        // If no layout manager is attached when the delay ends, nothing scrolls.
        this.layoutManager?.startSmoothScroll(smoothScroller)
    }, delayMs)
}

fun Activity.updateStatusbar(color: Int) {
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // The color argument is a color resource id resolved here, and the flag is needed for the
    // status bar color to take effect.
    window.statusBarColor = getColor(color)
}

fun View.animateVisible(duration: Long = 300) {
    visibility = View.VISIBLE
    animate().alpha(1f)
        .setDuration(duration)
        .setListener(null)
}

fun View.animateGone(duration: Long = 300) {
    animate().alpha(0f)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                // Visibility changes only after the fade ends, so the view keeps its space while
                // it fades.
                visibility = View.GONE
            }
        })
}

fun Activity.hideIme() =
    (this.currentFocus ?: View(this)).hideIme()

fun View.showIme() {
    val imm = ContextCompat.getSystemService(context, InputMethodManager::class.java)
    imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideIme() {
    val imm = ContextCompat.getSystemService(context, InputMethodManager::class.java)
    imm?.hideSoftInputFromWindow(
        windowToken,
        0
    )
}

fun Context.getTintDrawable(resDrawable: Int, color: Int): Drawable? {
    val icon = resources.getDrawable(resDrawable, theme)
    icon?.let {
        val wrapped = DrawableCompat.wrap(icon)
        // Here color is an actual color value, unlike the resource id taken by updateStatusbar.
        DrawableCompat.setTint(wrapped, color)
    }
    return icon
}
