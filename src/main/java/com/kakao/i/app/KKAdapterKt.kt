/*
 * Helpers around KKAdapter: building and decorating item lists, binding an injector to a single
 * view, and converting between px, dp and sp with the display metrics.
 */
package com.kakao.i.app

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View

import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat

import com.kakao.i.app.items.Divider
import com.kakao.i.app.items.Margin

import kotlin.math.roundToInt

@Keep
fun List<KKAdapter.ViewInjector>.decorateDivider(margin: Int = 0): List<KKAdapter.ViewInjector> {
    // Example: [A, B] with margin 0 gives [Divider, A, Divider, B, Divider]; with margin 5 it
    // gives [Divider, A, Divider, Margin, B, Divider, Margin]. An empty list stays empty.
    val newList = mutableListOf<KKAdapter.ViewInjector>()
    if (isNotEmpty()) {
        newList.add(0, Divider())
        forEach {
            newList.add(it)
            newList.add(Divider())
            if (margin > 0) {
                newList.add(Margin(margin))
            }
        }
    }
    return newList
}

@Keep
fun Int.dp2px(context: Context): Int {
    // Rounded to the nearest pixel: 10 at density 2 gives 20.
    return toFloat().dp2px(context).roundToInt()
}

@Keep
fun Int.sp2px(context: Context): Int {
    return toFloat().sp2px(context).roundToInt()
}

@Keep
fun KKAdapter.ViewInjector.injectTo(view: View) {
    val injector = this
    // Binds the view outside a RecyclerView. Unlike onBindViewHolder, it keeps the existing
    // foreground of views that are not clickable.
    injector.inject(KKAdapter.VH(view))
    if (view.hasOnClickListeners()) {
        val outValue = TypedValue()
        val context = view.context
        context.theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            outValue,
            true
        )
        if (outValue.resourceId != 0) {
            val drawable = ResourcesCompat.getDrawable(view.resources, outValue.resourceId, context.theme)
            view.foreground = drawable
        }
    }
}

@Keep
fun Float.px2dp(context: Context): Int {
    // Divides by density and rounds: 30f at density 2 gives 15.
    return (this / context.resources.displayMetrics.density).roundToInt()
}

@Keep
fun Float.dp2px(context: Context): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)
}

@Keep
fun Float.sp2px(context: Context): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, context.resources.displayMetrics)
}

@Keep
inline fun Activity.settingItems(block: (MutableList<KKAdapter.ViewInjector>, Activity) -> Unit): List<KKAdapter.ViewInjector> {
    val buildItem = mutableListOf<KKAdapter.ViewInjector>()
    block(buildItem, this)
    return buildItem
}
