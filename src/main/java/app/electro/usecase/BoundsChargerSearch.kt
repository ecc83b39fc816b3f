/*
 * Fetches the charging stations inside a map rectangle, given by its top-left and bottom-right
 * corners, through the service's getStationsV2 call. The result is wrapped in Result2. Any failure
 * other than cancellation is returned as Result2.Error rather than thrown.
 */
package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model2.EvbeLioResp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class BoundsChargerSearch(
    private val electroRepository: ElectroService
) : RetryExecutor() {
    suspend operator fun invoke(
        topLeftLat: Double,
        topLeftLng: Double,
        bottomRightLat: Double,
        bottomRightLng: Double,
        pageNo: Int = 1,
        pageSize: Int = 20,
        chargerType: String,
        s: String,
        distance: Int,
        naviPay: String,
        business: String
    ): Result2<List<EvbeLioResp>> {
        // With a value of 1, the service is called exactly once, and a failure still waits 200 ms
        // before the loop ends and the error is returned. The value must stay at least 1, because
        // the final lastError!! depends on a caught failure.
        val maxAttempts = 1
        var lastError: Throwable? = null
        // Each failed attempt waits 200 ms before the next one; cancellation is never swallowed.
        for (attempt in 0 until maxAttempts) {
            try {
                val stations = electroRepository.getStationsV2(
                    topLeftLat = topLeftLat,
                    topLeftLng = topLeftLng,
                    bottomRightLat = bottomRightLat,
                    bottomRightLng = bottomRightLng,
                    pageNo = pageNo,
                    pageSize = pageSize,
                    chargerType = chargerType,
                    stationType = s,
                    distance = distance,
                    naviPay = naviPay,
                    business = business
                )
                return Result2.Success(stations)
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation reaches the caller instead of being
                // reported as an ordinary Error.
                throw e
            } catch (e: Throwable) {
                lastError = e
            }
            delay(200L)
        }
        return Result2.Error(lastError!!)
    }
}
