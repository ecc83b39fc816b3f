/*
 * Wraps a click so the review is passed to onClick only when its bookmark state is not Loading; in
 * every other state the click goes through.
 */
package bratavio

import app.domain.CompositePoiBrataVio

internal class InvokeIfNotBookmarked(
    private val review: CompositePoiBrataVio,
    private val onClick: (CompositePoiBrataVio) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (review.bookMarkState !is CompositePoiBrataVio.BookMarkState.Loading) {
            onClick(review)
        }
    }
}
