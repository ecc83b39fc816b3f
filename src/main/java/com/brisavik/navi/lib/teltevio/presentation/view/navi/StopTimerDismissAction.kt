/*
 * Stops the call button container's timer first, then dials the stored number with the stored
 * flag.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

class StopTimerDismissAction(
    private val view: NaviTelteVioView,
    private val flag: Boolean,
    private val number: String
) : () -> Unit {
    override fun invoke() {
        view.binding.btnCallContainer.stopTimer()
        view.dialNumber(flag, number)
    }
}
