package app.nearby

/** Notifies the navi screen that the route was not changed. */
class RouteUnchangedNotifier(private val navi: NaviScreen) : () -> Unit {

    override fun invoke() {
        // Carries no data. The caller only signals an unchanged route.
        navi.showRouteKeptToast()
    }
}
