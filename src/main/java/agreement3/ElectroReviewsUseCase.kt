package agreement3

import app.booking.api.EvbeLioApi
import app.common.RetryExecutor
import app.common2.Result2
import app.evbelio.EvbeLioReviewResp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class ElectroReviewsUseCase(
    private val electroRepository: EvbeLioApi
) : RetryExecutor() {

    /**
     * One attempt is made, since repeat(1) runs its block once. Success returns the reviews, and
     * any other failure ends in Error holding the caught error.
     */
    suspend operator fun invoke(
        stationId: Int,
        lastId: Int,
    ): Result2<List<EvbeLioReviewResp>> {
        var error: Throwable? = null
        repeat(1) {
            try {
                return Result2.Success(
                    electroRepository.getEvbeLioReviews(
                        stationId = stationId,
                        lastId = lastId
                    )
                )
            } catch (e: CancellationException) {
                // cancellation always propagates; other failures are kept and retried after a pause
                throw e
            } catch (e: Throwable) {
                error = e
                delay(200L)
            }
        }
        // error is non-null here, because the block either returned or stored its exception.
        return Result2.Error(error!!)
    }
}
