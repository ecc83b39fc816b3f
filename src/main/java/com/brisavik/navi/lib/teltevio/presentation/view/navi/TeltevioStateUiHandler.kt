package com.brisavik.navi.lib.teltevio.presentation.view.navi

import android.view.View
import app.res4.TelteVioManager
import app.speech.RecognitionState

/**
 * State-driven UI updates for NaviTelteVioView.
 * `ivState` (state indicator) is only shown during RECOGNIZING.
 *
 * State behavior:
 * - RECOGNIZING: indicator visible, recognized text cleared
 * - PROCESSING:  reset the bottom icon, keep the session open
 * - IDLE:        reset the bottom icon; while showing and no speech is expected, restart the hide timer and finish the session
 * - other:       reset the view state
 */
class TeltevioStateUiHandler(private val view: NaviTelteVioView) : (RecognitionState) -> Unit {
    override fun invoke(teltevioState: RecognitionState) {
        // Any non-IDLE state cancels the timer; IDLE may restart it below.
        if (teltevioState != RecognitionState.IDLE) view.cancelHideTimer()
        when (teltevioState) {
            RecognitionState.RECOGNIZING -> {
                view.recognizedText = ""
                view.binding.tvRecogText.text = ""
                view.bottomIconState = 1
                view.isSessionFinished = false
                view.showGradientBackground()

                // The state indicator is only visible while recognizing
                view.binding.ivState.visibility = View.VISIBLE

                // Shown last, after the text, icon and indicator are set for the new utterance.
                view.show()
            }

            RecognitionState.PROCESSING -> {
                view.bottomIconState = 0
                view.isSessionFinished = false
            }

            RecognitionState.IDLE -> {
                view.bottomIconState = 0
                // Skipped while speech is expected, so a follow-up prompt keeps the session open.
                if (view.isShowing() && !TelteVioManager.isExpectSpeechPending()) {
                    view.restartHideTimer()
                    view.isSessionFinished = true
                }
            }

            else -> view.resetState()
        }

        // Hide the indicator when not recognizing
        if (teltevioState != RecognitionState.RECOGNIZING) {
            // Applies to every non-RECOGNIZING branch, including after resetState in the else
            // case.
            view.hideGradientBackground()
            // INVISIBLE keeps the indicator's layout space, so nothing shifts.
            view.binding.ivState.visibility = View.INVISIBLE
        }
    }
}
