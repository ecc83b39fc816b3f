package app.nearby

/**
 * Invoking it calls the screen's onClickZoomOut3 with no arguments.
 */
private class ZoomOutRef(val receiver: NaviScreen): () -> Unit {
    override fun invoke() {
        receiver.onClickZoomOut3()
    }
}
