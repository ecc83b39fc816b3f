package app.nearby

/**
 * Invoking it calls the screen's startSearchScreen3 with no arguments.
 */
private class StartSearchScreenRef(val receiver: NaviScreen): () -> Unit {
    override fun invoke() {
        receiver.startSearchScreen3()
    }
}
