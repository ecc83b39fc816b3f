package app.nearby

/** Toggles the CITS traffic pin via NaviScreen.showTrafficPin(visible). */
class TrafficPinVisibility(private val navi: NaviScreen) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        // One instance serves both show and hide. Only the flag decides which.
        navi.showTrafficPin2(visible)
    }
}
