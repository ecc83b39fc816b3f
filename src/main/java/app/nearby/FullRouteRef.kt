/*
 * Invoking it calls the screen's onClickFullRoute2 and keeps no other state.
 */
package app.nearby

private class FullRouteRef(val receiver: NaviScreen): () -> Unit {
    override fun invoke() {
        receiver.onClickFullRoute2()
    }
}
