/*
 * Invoking it calls the screen's onClickResearchRoute2 with no arguments.
 */
package app.nearby

private class ResearchRouteRef(val receiver: NaviScreen): () -> Unit {
    override fun invoke() {
        receiver.onClickResearchRoute2()
    }
}
