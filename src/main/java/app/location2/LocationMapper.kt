/*
 * Turns the nullable result of a last-known-location lookup into a Maybe: a fix becomes one
 * Location with latitude, longitude and the bearing only when the fix has one.
 */
package app.location2

import com.kakao.t.library.core.model.Location
import io.reactivex.MaybeEmitter

internal class LocationMapper(private val emitter: MaybeEmitter<Location>) : (android.location.Location?) -> Unit {
    override fun invoke(location: android.location.Location?) {
        if (location != null) {
            emitter.onSuccess(
                Location(
                    location.latitude,
                    location.longitude,
                    if (location.hasBearing()) location.bearing else null
                )
            )
        } else {
            // No last known location completes the Maybe empty rather than failing it.
            emitter.onComplete()
        }
    }
}
