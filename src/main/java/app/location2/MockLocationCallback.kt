/*
 * Gives a one-shot answer for the fresh-fix mock check: the first result unregisters the callback,
 * then reports whether its last location is mock, or errors when the result holds none.
 */
package app.location2

import androidx.core.location.LocationCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import io.reactivex.SingleEmitter

internal class MockLocationCallback(
    private val provider: LocationProvider2,
    private val emitter: SingleEmitter<Boolean>
) : LocationCallback() {

    override fun onLocationResult(result: LocationResult) {
        provider.fusedClient.removeLocationUpdates(this)

        result.lastLocation?.let {
            emitter.onSuccess(LocationCompat.isMock(it))
        } ?: emitter.tryOnError(IllegalStateException("last location not exists"))
    }
}
