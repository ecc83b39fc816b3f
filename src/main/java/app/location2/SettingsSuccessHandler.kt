/*
 * Completes a settings check with the states from a successful response. A response without states
 * errors with IllegalStateException, which getLocationUpdates retries when permission is granted.
 */
package app.location2

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStates
import io.reactivex.SingleEmitter

class SettingsSuccessHandler(private val emitter: SingleEmitter<LocationSettingsStates>) : (LocationSettingsResponse) -> Unit {
    override fun invoke(result: LocationSettingsResponse) {
        result.locationSettingsStates?.let(emitter::onSuccess)
            ?: emitter.onError(IllegalStateException("failed to getlocationSettingsStates: $result"))
    }
}
