/*
 * A timer task that makes the saved temporary voice guide delegate the active one, then empties
 * the saved slot.
 */
package app.navigation.guidance

import guidance.SimulGuide
import java.util.TimerTask

class RestoreTempVoiceGuideTask(private val guidanceController: SimulGuide) : TimerTask() {

    override fun run() {
        // If nothing was saved, the active delegate becomes null.
        guidanceController.voiceGuideDelegate = guidanceController.tempVoiceGuideDelegate
        guidanceController.tempVoiceGuideDelegate = null
    }

}
