/*
 * Mirrors checked state into the row's layout. When the value really changes, the text view takes
 * the new checked state and the check mark appears, or becomes INVISIBLE so it keeps its space.
 */
package com.kakao.t.library.dialog.view

import android.view.View
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CheckedChangeObserver(initialValue: Boolean, private val view: CheckableTextItemView) : ObservableProperty<Boolean>(
        initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (oldValue != newValue) {
            view.binding.tv.isChecked = newValue
            view.binding.ivCheck.visibility = if (newValue) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }
}
