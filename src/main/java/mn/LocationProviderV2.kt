package mn

import com.kakao.t.library.core.model.Location
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

/**
 * A location source seen through suspending calls; failures come back as failed Results.
 */
interface LocationProviderV2 {
    suspend fun getCurrentLocation(): Result<Location>

    suspend fun getLastLocation(): Result<Location>

    suspend fun getLocationUpdates(interval: Duration?): Result<Flow<Location>>

    suspend fun isLocationAvailable(): Result<Boolean>

    suspend fun isMockLocationProvider(): Result<Boolean>

    suspend fun resolveAvailability()
}
