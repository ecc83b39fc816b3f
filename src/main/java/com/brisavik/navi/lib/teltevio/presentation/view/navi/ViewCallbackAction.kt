/*
 * Closes the view when invoked, as a no-argument callback.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

class ViewCallbackAction(private val view: NaviTelteVioView) : () -> Unit {
    override fun invoke() {
        view.closeView()
    }
}
