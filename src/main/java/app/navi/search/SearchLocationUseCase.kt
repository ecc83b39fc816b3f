/*
 * Looks up location details for a latitude and longitude through the destination service and wraps
 * the result in Result2. Any failure is reported as an Error after a short pause.
 */
package app.navi.search

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

import app.common.RetryExecutor
import app.data.navi.DestinationService
import app.destination.model.LocationSearch
import app.common2.Result2

class SearchLocationUseCase(
    private val naviRepository: DestinationService,
) : RetryExecutor() {
    suspend operator fun invoke(lat: Double, lng: Double): Result2<LocationSearch> {
        return try {
            val locationSearch = naviRepository.getLocationSearch(lat, lng)
            Result2.Success(locationSearch)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // short pause before the failure is reported
            delay(200)
            Result2.Error(e)
        }
    }
}
