package app.nearby

/** Asks the navi screen to update its template. */
class TemplateUpdateNotifier(private val navi: NaviScreen) : () -> Unit {

    override fun invoke() {
        // Carries no data. The navi screen decides what to rebuild.
        navi.onGuideUpdated()
    }
}
