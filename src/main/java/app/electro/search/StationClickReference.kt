/*
 * Adapts clickStation into a function value that forwards the given station id unchanged.
 */
package app.electro.search

@Suppress("ktlint:standard:function-naming")
private class StationClickReference(
    private val receiver: SearchViewModel,
) : (Int) -> Unit {
    override fun invoke(stationId: Int) {
        receiver.clickStation(stationId)
    }
}
