/*
 * Turns one CCTV player URL lookup for the given ID into a cold flow of request states: Loading is
 * emitted first, then the fetcher's result, mapped by whether it came back null.
 */
package app.blackbox

import app.guidance.CctvPlayerUrlFetcher
import app.poi.model.CctvUrl
import app.res.theme.RequestResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class CctvPlayerUrlFlow(private val cctvPlayerUrlUseCase: CctvPlayerUrlFetcher) {

    fun request(cctvID: String): Flow<RequestResult<CctvUrl>> =
        flow<CctvUrl?> {
            emit(cctvPlayerUrlUseCase(cctvID))
        }.map {
            // A null result from the fetcher becomes Empty rather than an error, so collectors
            // must handle both outcomes.
            if (it == null) {
                RequestResult.Empty(
                    Exception("")
                )
            } else {
                RequestResult.Failure(it)
            }
        }.onStart {
            emit(RequestResult.Loading)
        }
}
