package guidelog

import app.download2.GuidanceRunner
import guidance.CitsGuidanceManager
import java.util.TimerTask

/**
 * The periodic guide tick of a route guidance: every run hands the guidance's voice guide update
 * to the guidance thread.
 * Stand-in: the guidance engine computes nothing here.
 */
class GuideTimerTask(private val guidance: CitsGuidanceManager) : TimerTask() {
    override fun run() {
        GuidanceRunner.runOperation { guidance.updateVoiceGuide() }
    }
}
