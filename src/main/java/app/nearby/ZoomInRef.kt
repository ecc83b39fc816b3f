package app.nearby

/**
 * Invoking it calls the screen's onClickZoomIn3 with no arguments.
 */
private class ZoomInRef(val receiver: NaviScreen): () -> Unit {
    override fun invoke() {
        receiver.onClickZoomIn3()
    }
}
