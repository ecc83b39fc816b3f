/*
 * Gets search suggestions for a keyword from DestinationService, returning them in Result2.Success
 * or, on failure other than cancellation, Result2.Error.
 */
package app.navi.search

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.DestinationService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class SearchSuggestLoader(
    private val naviRepository: DestinationService,
) : RetryExecutor() {

    suspend operator fun invoke(keyword: String): Result2<List<String>> {
        try {
            return Result2.Success(naviRepository.getPoiSearchSuggests(keyword))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // back off before reporting the failure
            delay(200L)
            // The caught Throwable is returned as-is, so callers see the repository's own
            // exception.
            return Result2.Error(e)
        }
    }
}
