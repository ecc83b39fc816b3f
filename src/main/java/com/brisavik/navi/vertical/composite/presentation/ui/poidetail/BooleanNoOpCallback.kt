/*
 * Accepts a Boolean and ignores it, serving as an empty callback.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

internal object BooleanNoOpCallback : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
    }
}
