/*
 * Fetches the charging stations around a WGS84 point through the service's getStations call. It
 * follows the same single-attempt flow as the bounds search. A success becomes Result2.Success,
 * and any failure other than cancellation becomes Result2.Error after a 200 ms pause.
 */
package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.config.server.GeoPoint
import app.data.navi.ElectroService
import app.electro.model2.EvbeLioResp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class NearbyChargerSearch(
    private val electroRepository: ElectroService,
) : RetryExecutor() {
    suspend operator fun invoke(
        wgs84: GeoPoint,
        chargerType: String,
        s: String,
        distance: Int,
        naviPay: String,
        business: String,
        pageNo: Int = 1,
        pageSize: Int = 20
    ): Result2<List<EvbeLioResp>> {
        val maxAttempts = 1
        var lastError: Throwable? = null
        // Each failed attempt waits 200 ms before the next one; cancellation is never swallowed.
        for (attempt in 0 until maxAttempts) {
            try {
                // The page number and page size default to 1 and 20 and are passed through
                // unchanged. The parameter s is sent as stationType.
                val stations = electroRepository.getStations(
                    pageNo = pageNo,
                    pageSize = pageSize,
                    wgs84 = wgs84,
                    chargerType = chargerType,
                    stationType = s,
                    distance = distance,
                    naviPay = naviPay,
                    business = business
                )
                return Result2.Success(stations)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                lastError = e
            }
            delay(200L)
        }
        // This line is reached only after a caught failure, so lastError holds that exception and
        // the !! cannot throw.
        return Result2.Error(lastError!!)
    }
}
