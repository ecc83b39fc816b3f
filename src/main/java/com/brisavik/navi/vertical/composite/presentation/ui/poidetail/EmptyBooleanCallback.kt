/*
 * Receives a Boolean value and performs no action at all.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

internal object EmptyBooleanCallback : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
    }
}
