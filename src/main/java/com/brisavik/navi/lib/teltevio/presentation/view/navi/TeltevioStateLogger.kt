/*
 * Logs each recognition state it receives at debug level, along with whether expected speech is
 * currently pending; it changes no state.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import logging.kakaoiLogger
import app.res4.TelteVioManager
import app.speech.RecognitionState

object TeltevioStateLogger : (RecognitionState) -> Unit {
    override fun invoke(teltevioState: RecognitionState) {
        val flag = TelteVioManager.isExpectSpeechPending()
        kakaoiLogger.d("teltevio state: $teltevioState (ExpectSpeechPending: $flag)")
    }
}
