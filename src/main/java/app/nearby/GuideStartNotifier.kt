package app.nearby

/** Notifies the navi screen that guidance has started. */
class GuideStartNotifier(private val navi: NaviScreen) : () -> Unit {

    override fun invoke() {
        // Carries no data. Any state change on start is left to onDriveStarted.
        navi.onDriveStarted()
    }
}
