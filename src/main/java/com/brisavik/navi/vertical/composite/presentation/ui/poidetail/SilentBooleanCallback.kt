/*
 * Swallows a Boolean without using it, for an empty callback.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

internal object SilentBooleanCallback : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
    }
}
