/*
 * Contract that every instruction payload implements to act on the view.
 */
package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView

interface InstructionHandler {
    fun handleInstruction(
        token: String,
        activity: Activity,
        view: VoiceAssistantView
    )
}
