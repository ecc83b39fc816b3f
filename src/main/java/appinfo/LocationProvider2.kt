/*
 * Declares reactive location access: an availability check, a last fix that may be empty, one
 * current fix, a stream of updates, and availability and mock-provider queries.
 */
package appinfo

import com.kakao.t.library.core.model.Location
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.Maybe

interface LocationProvider2 {
    fun resolveAvailability(): Completable

    fun getLastLocation(): Maybe<Location>

    fun getLocation(): Single<Location>

    fun getLocationUpdates(): Flowable<Location>

    fun isAvailable(): Single<Boolean>

    fun isMockLocationProvider(): Single<Boolean>
}
