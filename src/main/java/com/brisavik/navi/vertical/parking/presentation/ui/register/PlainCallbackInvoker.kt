/*
 * Function object that calls the wrapped callback each time it is invoked.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

private class PlainCallbackInvoker(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
