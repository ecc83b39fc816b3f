/*
 * Updates the hide timer by mode, then marks the session finished and stops recognition, except
 * when idle with no speech expected and no list shown.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import app.res4.TelteVioManager
import app.speech.RecognitionState

class IdleTimerStateHandler(private val mode: Int, private val view: NaviTelteVioView) : (RecognitionState) -> Unit {
    override fun invoke(teltevioState: RecognitionState) {
        // Mode 0 restarts the timer only on IDLE; other modes always cancel it.
        if (mode == 0) {
            if (teltevioState == RecognitionState.IDLE) view.restartHideTimer()
        } else {
            view.cancelHideTimer()
        }

        if (teltevioState == RecognitionState.IDLE &&
            !TelteVioManager.isExpectSpeechPending() &&
            !view.callEventController.listVisible
        ) {
            return
        }

        view.isSessionFinished = true
        TelteVioManager.stopRecognizing()
    }
}
