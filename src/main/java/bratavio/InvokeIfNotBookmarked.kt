package bratavio

import app.domain.CompositePoiBrataVio

private class InvokeIfNotBookmarked(
    private val review: CompositePoiBrataVio,
    private val onClick: (CompositePoiBrataVio) -> Unit
) {
    /**
     * While the bookmark state is Loading, clicks are dropped and the handler is not called.
     */
    operator fun invoke() {
        if (review.bookMarkState !is CompositePoiBrataVio.BookMarkState.Loading) {
            onClick(review)
        }
    }
}
