package domain.usecase

import app.booking.api.EvbeLioApi
import app.common.RetryExecutor
import app.common2.Result2
import app.evbelio.ElectroReviewRequest
import app.evbelio.ElectroReviewRequestResp

/**
 * Asks for the review page of a finished charging booking (pick), or of the request given (a station's report or
 * review); the answer carries its url.
 */
class PostBookingReviewUseCase(private val electroRepository: EvbeLioApi) : RetryExecutor() {
    suspend operator fun invoke(bookingId: Int): Result2<ElectroReviewRequestResp> =
        executeWithRetry { electroRepository.postEvbeLioReviews(ElectroReviewRequest(pick_id = bookingId, review_type = "pick")) }

    suspend operator fun invoke(request: ElectroReviewRequest): Result2<ElectroReviewRequestResp> =
        executeWithRetry { electroRepository.postEvbeLioReviews(request) }
}
