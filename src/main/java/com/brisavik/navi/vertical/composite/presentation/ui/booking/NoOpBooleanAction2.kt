/*
 * Boolean callback that discards its argument and has no effect.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

internal object NoOpBooleanAction2 : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
