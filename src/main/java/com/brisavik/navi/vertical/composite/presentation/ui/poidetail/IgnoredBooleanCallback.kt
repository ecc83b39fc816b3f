/*
 * Consumes a Boolean argument and has no effect whatsoever when called.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

internal object IgnoredBooleanCallback : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
    }
}
