package guidance

internal class TimerFinishedLambda(
    private val guidance: RouteGuidanceController
) : Function0<Unit> {
    /**
     * Runs when the count-down expires and calls checkTrafficChange on the controller.
     */
    override fun invoke() {
        guidance.checkTrafficChange()
    }
}
