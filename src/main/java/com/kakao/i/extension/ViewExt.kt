/*
 * View helpers: debounced click handling, a one-shot callback once a view has a measured size,
 * visibility shortcuts, and lazy lookups that search on first access and then reuse the result.
 */
package com.kakao.i.extension

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.Disposable
import app.viewevents.clicks
import java.util.concurrent.TimeUnit

/**
 * Time of the last accepted click, shared by every view using _onClick, so one accepted click
 * blocks clicks on all of them for the term.
 */
var _lastClickedTime = System.currentTimeMillis()

/**
 * With the defaults, clicks at 0, 300 and 600 ms give: 0 passes, 300 fails the 500 ms gap filter,
 * 600 passes.
 */
fun View._onClick(skipDuration: Long = 500, preventMultiEventTerm: Int = 500, listener: () -> Unit): Disposable =
    clicks().filter {
        (System.currentTimeMillis() - _lastClickedTime) >= preventMultiEventTerm
    }.doOnNext {
        _lastClickedTime = System.currentTimeMillis()
    }.throttleFirst(skipDuration, TimeUnit.MILLISECONDS, mainThread())
    .observeOn(mainThread()).subscribe { listener() }

inline fun View.afterMeasured(crossinline f: View.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                // Removing itself first makes f run only once, on the first layout with nonzero
                // width and height.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}

fun View.canScrollVertically() = canScrollVertically(1) || canScrollVertically(-1)

fun <V : View> Activity.findView(id: Int) = lazy {
    findViewById<V>(id)
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.isVisible() = visibility == View.VISIBLE

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * When visible is false, elseGone true gives GONE and false gives INVISIBLE.
 */
fun View.visible(visible: Boolean, elseGone: Boolean = true) =
    if (visible) visible() else if (elseGone) gone() else invisible()

fun <V : View> View.findView(id: Int) = lazy {
    findViewById<V>(id)
}

fun List<View>.gone() = forEach { it.gone() }

fun List<View>.visible(visible: Boolean, elseGone: Boolean = true) =
    forEach { it.visible(visible, elseGone) }

fun <V : View> RecyclerView.ViewHolder.findView(id: Int) = lazy {
    itemView.findViewById<V>(id)
}

fun <V : View> (() -> View?).findView(id: Int) = lazy {
    invoke()?.findViewById<V>(id)
}
