/*
 * Delegated Int property that starts the view's icon animation when the value changes to 1, and
 * stops it on a change to any other value.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ModeChangeObserver(
    initialValue: Int,
    private val view: NaviTelteVioView
) : ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        // Reassigning the same value does nothing.
        if (oldValue != newValue) {
            if (newValue == 1) {
                view.startIconAnimation()
            } else {
                view.stopIconAnimation()
            }
        }
    }
}
