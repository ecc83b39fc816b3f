/*
 * Restarts the view's hide timer whenever recognition reports IDLE; every other state is ignored.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import app.speech.RecognitionState

class IdleRestartTimerHandler(private val view: NaviTelteVioView) : (RecognitionState) -> Unit {
    override fun invoke(teltevioState: RecognitionState) {
        if (teltevioState == RecognitionState.IDLE) view.restartHideTimer()
    }
}
