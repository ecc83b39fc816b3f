/*
 * Switches the background GPS update mode, and records the chosen mode in both the Timber log and
 * Crashlytics beforehand.
 */
package app.location5

import app.common3.LocationProvider2
import app.guide.model.GpsBackgroundUpdateMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

// [경위] 백그라운드 GPS 업데이트 방식을 설정합니다.
class UpdateGpsBackgroundTypeUseCase(
    private val gpsRepository: LocationProvider2
) {
    operator fun invoke(type: GpsBackgroundUpdateMode) {
        Timber.i("updateGpsBackgroundUpdateType type : ${type.name}")
        // Logging before the repository call keeps the mode in crash reports even if the update
        // throws.
        FirebaseCrashlytics.getInstance().log("updateGpsBackgroundUpdateType type : ${type.name}")
        gpsRepository.updateGpsBackgroundUpdateType(type)
    }
}
