/*
 * Answers the mock-location question from the last known location. When there is none, it requests
 * one fresh high-accuracy fix and leaves the answer to MockLocationCallback.
 */
package app.location2

import android.os.Looper
import androidx.core.location.LocationCompat
import com.google.android.gms.location.LocationRequest
import io.reactivex.SingleEmitter

internal class MockLocationCheck(
    private val emitter: SingleEmitter<Boolean>,
    private val provider: LocationProvider2
) : (android.location.Location?) -> Unit {
    override fun invoke(it: android.location.Location?) {
        if (it != null) {
            emitter.onSuccess(LocationCompat.isMock(it))
        } else {
            // One update, a 100 ms interval and a 150 ms maximum wait, all well inside the 1500 ms
            // timeout of isMockLocationProvider.
            val requestMockState = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setNumUpdates(1)
                .setMaxWaitTime(150)
                .setInterval(100)

            val callback = MockLocationCallback(
                provider = provider,
                emitter = emitter
            )
            provider.fusedClient
                .requestLocationUpdates(
                    requestMockState,
                    callback,
                    Looper.getMainLooper()
                )
            // Disposing the Single, for example on that timeout, removes the callback if no fix
            // has come.
            emitter.setCancellable { provider.fusedClient.removeLocationUpdates(callback) }
        }
    }
}
