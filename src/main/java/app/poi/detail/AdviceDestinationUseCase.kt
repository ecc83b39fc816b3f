/*
 * Wraps the SDK's advice-destination lookup so that callers get a Result instead of an exception.
 */
package app.poi.detail

import app.common3.NaviSdkApi
import app.poi.model.AdviceDestination
import app.route7.AdviceDestinationReq

class AdviceDestinationUseCase(
    private val poiSearchRepository: NaviSdkApi,
) {
    suspend operator fun invoke(req: AdviceDestinationReq): Result<AdviceDestination> = try {
        // A null response throws at !!, and the catch turns that into a failure, just like any
        // error from the SDK.
        Result.success(poiSearchRepository.getAdviceDestination(req)!!)
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
