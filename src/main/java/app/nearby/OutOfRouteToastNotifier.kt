package app.nearby

/** Asks the navi screen to show the out-of-route toast. */
class OutOfRouteToastNotifier(private val navi: NaviScreen) : () -> Unit {

    override fun invoke() {
        // Carries no data. The toast content is left to showOutOfRouteToast.
        navi.showOutOfRouteToast()
    }
}
