/*
 * Each time the timer fires, this task hands a new VoiceAlertAction for the engine to
 * GuidanceRunner.
 */
package app.navigation.guidance

import app.download2.GuidanceRunner
import guidance.CitsGuidanceManager
import java.util.TimerTask

class VoiceAlertTimerTask(private val guidanceEngine: CitsGuidanceManager) : TimerTask() {

    override fun run() {
        GuidanceRunner.runOperation(VoiceAlertAction(guidanceEngine))
    }

}
