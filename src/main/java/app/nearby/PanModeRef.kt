/*
 * Passes the pan mode flag straight to the screen's onClickPanMode3.
 */
package app.nearby

private class PanModeRef(val receiver: NaviScreen): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        receiver.onClickPanMode3(p1)
    }
}
