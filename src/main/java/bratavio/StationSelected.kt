/*
 * Turns a click into a call to onClick that carries the station id and station name read from the
 * review.
 */
package bratavio

import app.domain.CompositePoiBrataVio

internal class StationSelected(
    private val onClick: (Int, String) -> Unit,
    private val review: CompositePoiBrataVio
) : () -> Unit {
    override fun invoke() {
        onClick(review.stationId, review.stationName)
    }
}
