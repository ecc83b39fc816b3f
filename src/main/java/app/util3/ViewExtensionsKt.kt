/*
 * Adds View helpers for changing margins, background drawables and selection state, and for
 * throttled click handling.
 */
@file:JvmName("ViewExtensionsKt")

package app.util3

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.confirmdialog.DebounceClickListener

fun View.margin(
    topMargin: Float?,
    bottomMargin: Float?,
    leftMargin: Float?,
    rightMargin: Float?
) {
    // The cast throws if the view's layout params are not margin params, for example when the view
    // has no layout params yet.
    val params = this.layoutParams as ViewGroup.MarginLayoutParams
    // A null argument keeps that side's current margin. Floats are truncated toward zero, so 12.7f
    // becomes 12.
    params.setMargins(
        leftMargin?.toInt() ?: params.leftMargin,
        topMargin?.toInt() ?: params.topMargin,
        rightMargin?.toInt() ?: params.rightMargin,
        bottomMargin?.toInt() ?: params.bottomMargin
    )
    // The params are assigned back so the view registers the change before the layout request.
    this.layoutParams = params
    this.requestLayout()
}

fun View.backgroundRes(@DrawableRes res: Int) {
    setBackgroundResource(res)
}

fun View.setOnClickFilter(
    b: View.OnClickListener?,
    clickThrottle: Int?
) {
    // A null listener returns early and leaves any listener already set in place.
    val listener = b ?: return
    this.setOnClickListener(
        DebounceClickListener({
            // A null throttle falls back to 300.
            listener.onClick(it)
        }, (clickThrottle ?: 300).toLong())
    )
}

fun View.applySelect(select: Boolean?) {
    this.isSelected = (select == true)
}

fun View.backgroundImageRes(@DrawableRes resourceId: Int) {
    // Negative ids are ignored and the current background is kept.
    if (resourceId < 0) return
    background = ContextCompat.getDrawable(context, resourceId)
}
