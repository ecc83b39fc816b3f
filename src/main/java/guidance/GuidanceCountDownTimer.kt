/*
 * Android count-down timer with one-minute ticks. When millisInFuture runs out, it queues a
 * TimerFinishedLambda on GuidanceRunner so the controller checks traffic.
 */
package guidance

import android.os.CountDownTimer
import app.download2.GuidanceRunner

internal class GuidanceCountDownTimer(
    private val guidance: RouteGuidanceController,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 60 * 1000L) {

    override fun onFinish() {
        GuidanceRunner.runOperation(TimerFinishedLambda(guidance))
    }

    /**
     * Ticks are ignored; only the finish has an effect.
     */
    override fun onTick(millisUntilFinished: Long) = Unit
}
