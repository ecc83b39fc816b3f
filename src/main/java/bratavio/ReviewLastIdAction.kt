/*
 * Zero-argument click action that reports the station id, its name and the id of the last entry in
 * reviewContents.
 */
package bratavio

import app.domain.CompositePoiBrataVio

internal class ReviewLastIdAction(val onClick: (Int, String, Int) -> Unit,
                                  val brataVio: CompositePoiBrataVio): () -> Unit {

    override fun invoke() {
        // reviewContents must not be empty, because last() throws NoSuchElementException on an
        // empty list.
        onClick(brataVio.stationId, brataVio.stationName, brataVio.reviewContents.last().id)
    }
}
