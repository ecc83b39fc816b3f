/*
 * Takes a Boolean and does nothing with it, an empty callback.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

internal object DiscardBooleanCallback : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
    }
}
