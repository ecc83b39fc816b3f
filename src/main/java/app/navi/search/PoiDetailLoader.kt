/*
 * Fetches detail for the given POI ids from DestinationService and returns it as Result2, so
 * callers get Success or Error rather than a thrown exception.
 */
package app.navi.search

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.DestinationService
import app.destination.model.PoiDetail
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class PoiDetailLoader(
    private val naviRepository: DestinationService,
) : RetryExecutor() {

    suspend operator fun invoke(
        poiIds: List<String>,
    ): Result2<PoiDetail> {
        try {
            return Result2.Success(naviRepository.getPoiDetail(poiIds))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; otherwise the Throwable
            // branch would swallow it and return Error.
            throw e
        } catch (e: Throwable) {
            // back off before reporting the failure
            delay(200L)
            return Result2.Error(e)
        }
    }
}
