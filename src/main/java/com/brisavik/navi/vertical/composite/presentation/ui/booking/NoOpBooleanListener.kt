/*
 * Public Boolean listener that accepts any value and does nothing, for callers outside this
 * module.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

object NoOpBooleanListener : (Boolean) -> Unit {
    override fun invoke(arg: Boolean) = Unit
}
