/*
 * Wraps a callback as a function object that runs it when invoked.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

private class CallbackInvoker(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
