/*
 * Callback that receives each new RecognitionState.
 */
package app.navi.instruction

import app.speech.RecognitionState

interface TelteVioStateListener {
    fun onTelteVioStateChanged(newState: RecognitionState)
}
