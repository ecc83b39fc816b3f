/*
 * Sets the enabled state on a view and, recursively, on every descendant of a view group.
 */
package com.kakao.t.util.extension

import android.view.View
import android.view.ViewGroup

fun View.dispatchEnabled(enabled: Boolean) {
    isEnabled = enabled
    if (this is ViewGroup) {
        children.forEach { it.dispatchEnabled(enabled) }
    }
}

val ViewGroup.children: List<View>
    get() = (0 until childCount).map { getChildAt(it) }
