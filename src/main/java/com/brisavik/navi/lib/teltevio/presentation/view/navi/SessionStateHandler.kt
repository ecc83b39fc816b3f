/*
 * Adjusts the hide timer by mode, then ends the session and stops recognition on any non-IDLE
 * state, pending expected speech, or a visible list.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import app.res4.TelteVioManager
import app.speech.RecognitionState

class SessionStateHandler(private val mode: Int, private val view: NaviTelteVioView) : (RecognitionState) -> Unit {
    override fun invoke(teltevioState: RecognitionState) {
        if (mode == 0) {
            if (teltevioState == RecognitionState.IDLE) view.restartHideTimer()
        } else {
            view.cancelHideTimer()
        }

        // Example: IDLE with no pending speech and a hidden list skips this block and keeps the
        // session open.
        if (teltevioState != RecognitionState.IDLE ||
            TelteVioManager.isExpectSpeechPending() ||
            view.callEventController.listVisible
        ) {
            view.isSessionFinished = true
            TelteVioManager.stopRecognizing()
        }
    }
}
