/*
 * Dials the stored number through the view, passing the stored flag along unchanged.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

class DismissAction(
    private val flag: Boolean,
    private val view: NaviTelteVioView,
    private val number: String
) : () -> Unit {
    override fun invoke() {
        view.dialNumber(flag, number)
    }
}
