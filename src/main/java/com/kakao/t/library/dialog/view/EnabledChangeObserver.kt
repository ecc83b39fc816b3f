/*
 * Applies enabled changes to the inner text view and to the outer view. It goes through
 * setSuperEnabled so the setEnabled override is not re-entered. Unchanged values are ignored.
 */
package com.kakao.t.library.dialog.view

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class EnabledChangeObserver(initialValue: Boolean, private val view: CheckableTextItemView) : ObservableProperty<Boolean>(
        initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (oldValue != newValue) {
            view.binding.tv.isEnabled = newValue
            view.setSuperEnabled(newValue)
        }
    }
}
