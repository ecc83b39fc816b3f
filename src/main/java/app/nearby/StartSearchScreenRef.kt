package app.nearby

/**
 * Binds the screen so startSearchScreen can be passed as a callback.
 */
private class StartSearchScreenRef(val r: NaviScreen): () -> Unit {
    override fun invoke() {
        r.startSearchScreen3()
    }
}
