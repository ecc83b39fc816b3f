package com.kakao.i.extension

import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object Delegates {

    /**
     * Returns a delegate that calls [onChange] after every assignment.
     */
    fun <T : Any?> afterChanged(initialValue: T? = null, onChange: () -> Unit): ReadWriteProperty<Any?, T?> =
        object : ObservableProperty<T?>(initialValue) {
            override fun afterChange(
                property: KProperty<*>,
                oldValue: T?,
                newValue: T?
            ) {
                // Runs even when the new value equals the old one; neither value is passed to
                // onChange.
                onChange()
            }
        }

    /**
     * Same concept, but this returns non-null value, which is of type [T].
     */
    fun <T> afterChangedForNonNull(initialValue: T, onChange: () -> Unit): ReadWriteProperty<Any?, T> =
        object : ObservableProperty<T>(initialValue) {
            override fun afterChange(
                property: KProperty<*>,
                oldValue: T,
                newValue: T
            ) {
                // Runs even when the new value equals the old one; neither value is passed to
                // onChange.
                onChange()
            }
        }
}
