/*
 * Completes a pending settings check with the outcome of the resolution dialog.
 */
package app.location2

import android.app.Activity
import android.content.Intent
import com.google.android.gms.location.LocationSettingsStates
import io.reactivex.SingleEmitter
import timber.log.Timber

class ResolutionResultHandler(private val emitter: SingleEmitter<LocationSettingsStates>) :
    (Int, Intent?) -> Unit {

    override fun invoke(resultCode: Int, data: Intent?) {

        if (resultCode == Activity.RESULT_OK && data != null) {
            val states = LocationSettingsStates.fromIntent(data)
            // A null state from an OK result is logged and replaced by states with all six flags
            // true, so callers treat location as usable.
            if (states == null) {
                val fallbackStates = LocationSettingsStates(true, true,true, true, true,true)
                val ex = IllegalStateException("Google play location error: state from resolved intent is null. data: $data")
                Timber.e(ex)
                emitter.onSuccess(fallbackStates)
            } else {
                emitter.onSuccess(states)
            }
        } else {

            // A plain Exception rather than an IllegalStateException, so getLocationUpdates ends
            // instead of retrying.
            emitter.onError(Exception("user did not turned on location service"))
        }
    }
}
