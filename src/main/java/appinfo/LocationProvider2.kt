package appinfo

import com.kakao.t.library.core.model.Location
import io.reactivex.Completable as c_2
import io.reactivex.Single as k0_2
import io.reactivex.Flowable as l_2
import io.reactivex.Maybe as s_2

/**
 * Each query returns a reactive type, so callers subscribe to get results.
 */
interface LocationProvider2 {
    fun resolveAvailability(): c_2

    fun getLastLocation(): s_2<Location>

    fun getLocation(): k0_2<Location>

    fun getLocationUpdates(): l_2<Location>

    fun isAvailable(): k0_2<Boolean>

    fun isMockLocationProvider(): k0_2<Boolean>
}
