package app.nearby

/**
 * Invoking it calls the screen's onClickSettings2 with no arguments.
 */
private class SettingsRef(val receiver: NaviScreen): () -> Unit {
    override fun invoke() {
        receiver.onClickSettings2()
    }
}
