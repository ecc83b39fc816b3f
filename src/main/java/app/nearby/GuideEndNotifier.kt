package app.nearby

/** Notifies the navi screen that guidance has ended. */
class GuideEndNotifier(private val navi: NaviScreen) : () -> Unit {

    override fun invoke() {
        // Carries no data. Any cleanup on end is left to switchToSafetyMode.
        navi.switchToSafetyMode()
    }
}
