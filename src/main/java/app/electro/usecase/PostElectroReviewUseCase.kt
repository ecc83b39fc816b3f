/*
 * Posts a review to the electro service through the inherited retry helper, returning the review
 * response in a Result2.
 */
package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model2.ElectroReviewRequest
import app.electro.model2.ElectroReviewRequestResp

class PostElectroReviewUseCase(
    private val electroRepository: ElectroService,
) : RetryExecutor() {
	suspend operator fun invoke(
        request: ElectroReviewRequest
    ): Result2<ElectroReviewRequestResp> {
        // The retryOn predicate is always true, so no failure is ruled out of retrying.
        return executeWithRetrySuspend(
            times = 1,
            delayInMs = 200L,
            retryOn = { true }
        ) {
            electroRepository.postElectroReview(
            	request = request
            )
        }
    }
}
