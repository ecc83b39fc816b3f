/*
 * Invoking it calls the screen's onClickRecenter3 with no arguments.
 */
package app.nearby

private class RecenterRef(val receiver: NaviScreen): () -> Unit {
    override fun invoke() {
        receiver.onClickRecenter3()
    }
}
