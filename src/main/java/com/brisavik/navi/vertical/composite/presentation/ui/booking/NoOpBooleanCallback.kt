/*
 * Internal Boolean callback that accepts any value and does nothing, usable only within this
 * module.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
