package app.location5

import app.common3.LocationProvider2
import com.google.android.gms.common.api.Status

/**
 * UseCase to check the device's GPS setting status.
 *
 * Encapsulates the business logic for checking if the GPS provider is enabled
 */
class CheckGpsSettingUseCase(
    private val gpsRepository: LocationProvider2
) {

    /**
     * Checks the current GPS setting status.
     *
     * @return A [Result] wrapping the [Status] from the GPS provider query
     */
    suspend operator fun invoke(): Result<Status> = runCatching {
        // Any exception thrown while querying the GPS setting comes back as a failed Result, so
        // callers check the Result instead of catching.
        gpsRepository.checkGPSSetting()
    }
}
