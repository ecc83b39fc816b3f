/*
 * Binds a review and an image index, so a call with no arguments reports that review's full image
 * list together with the index.
 */
package bratavio

import app.domain.CompositePoiBrataVio

private class ReviewImageClick(
    private val onClick: (List<String>, Int) -> Unit,
    private val review: CompositePoiBrataVio.ElectroReview,
    private val index: Int
) {
    operator fun invoke() {
        onClick(review.images, index)
    }
}
