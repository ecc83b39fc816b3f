/*
 * Boolean callback that ignores its argument and does nothing at all.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

internal object NoOpBooleanAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
