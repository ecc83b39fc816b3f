/*
 * Connects the shared GPS manager from SimulNavigator to the LocationProvider2 interface.
 * checkGPSSetting suspends until a one-shot GpsSettingsListener delivers a Status; that listener
 * removes itself once it has resumed. Two state flows carry results: one holds a mock-location
 * flag and the other the latest converted GpsData. Inner listeners feed these flows, and the
 * request and stop methods attach and detach those listeners in pairs. Apart from the settings
 * check, every method does nothing when no manager exists.
 */
package app.blackbox3

import android.location.Location
import android.os.Bundle
import app.car3.SimulNavigator
import app.common3.LocationProvider2
import app.gps.GpsDataListener
import app.gps.GpsManager
import app.gps.GpsSettingListener
import app.gps.LocationDataListener
import app.gps.RawGpsData
import app.gps.converter.GpsDataConverter
import app.guide.model.GpsBackgroundUpdateMode
import app.navi.route.NaviSettings
import app.navigation6.GpsData
import app.util2.resumeIfActive
import com.google.android.gms.common.api.Status
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class GpsRepositoryImpl : LocationProvider2 {

    private val mockLocationState: MutableStateFlow<Boolean> =
        MutableStateFlow(false)

    private val currentLocationState: MutableStateFlow<GpsData> =
        MutableStateFlow(GpsData())

    override suspend fun checkGPSSetting(): Status =
        suspendCancellableCoroutine { cancellableContinuation ->
            // Simulated drives skip the device GPS settings check.
            if (NaviSettings.isIndoorSimulDrive() || NaviSettings.isSimulDrive()) {
                cancellableContinuation.resumeIfActive(Status.RESULT_SUCCESS)
            } else {
                // Inside the suspend block, a missing manager throws IllegalArgumentException to
                // the caller. This differs from the other methods, which quietly skip that case.
                val manager = requireNotNull(SimulNavigator.sharedGpsManager())

                // The receiver is registered before the check is requested, so a result that
                // arrives during checkGPSSettingStatus still has a listener.
                manager.addGPSSettingsReceiver(GpsSettingsListener(cancellableContinuation, manager))

                Timber.d("===== sdk gps check request")
                manager.checkGPSSettingStatus()
                Timber.d("===== sdk gps check request end ")
            }
        }

    override val checkMockLocationFlow: MutableStateFlow<Boolean>
        get() = mockLocationState

    override val currentLocationFlow: MutableStateFlow<GpsData>
        get() = currentLocationState

    override fun recentGps(): GpsData {
        // Returns a default GpsData both when there is no manager and when it has no recent data.
        return SimulNavigator.sharedGpsManager()?.recentGpsData?.let {
            GpsDataConverter.toNPGpsData(it)
        } ?: GpsData()
    }

    override fun requestCheckMockLocation() {
        SimulNavigator.sharedGpsManager()?.requestLocationUpdate(mockLocationListener)
    }

    override fun requestCurrentLocation() {
        SimulNavigator.sharedGpsManager()?.requestUpdate(locationListener)
    }

    override fun stopCheckMockLocation() {
        SimulNavigator.sharedGpsManager()?.stopLocationUpdate(mockLocationListener)
    }

    override fun stopCurrentLocation() {
        SimulNavigator.sharedGpsManager()?.stopUpdate(locationListener)
    }

    override fun updateGpsBackgroundUpdateType(type: GpsBackgroundUpdateMode) {
        SimulNavigator.sharedGpsManager()
            ?.backgroundUpdateType = GpsDataConverter.toKNGPSBackgroundUpdateType(type)
    }

    private inner class MockLocationListener : LocationDataListener {

        override fun didReceiveLocationData(aGpsData: RawGpsData, aLocation: Location) {
            // tryEmit on a MutableStateFlow always succeeds. Repeating the same value does not
            // notify collectors again.
            checkMockLocationFlow.tryEmit(false)
        }

        override fun didReceiveLocationDataFromMock(aLocation: Location) {
            checkMockLocationFlow.tryEmit(true)
        }
    }

    private inner class GpsUpdateListener : GpsDataListener {
        override fun didReceiveGpsData(aGpsData: RawGpsData) {
            currentLocationFlow.tryEmit(GpsDataConverter.toNPGpsData(aGpsData))
        }
    }

    private class GpsSettingsListener(
        private val continuation: CancellableContinuation<Status>,
        private val gpsManager: GpsManager
    ) : GpsSettingListener {
        override fun onGPSSettingStatus(status: Status) {
            Timber.d("===== sdk gps check result $status")
            // The listener resumes first and then unregisters. Each listener serves exactly one
            // settings check.
            continuation.resumeIfActive(status)
            gpsManager.removeGPSSettingsReceiver(this)
        }

        /**
         * Status changes are ignored, so only the settings result ends the suspended call.
         */
        override fun onStatusChanged(status: Int, extras: Bundle) {
        }
    }

    /**
     * These listeners are created once so that the same instance goes to both the request call and
     * its matching stop call. A new instance would not detach the registered one.
     */
    private val mockLocationListener = MockLocationListener()
    private val locationListener = GpsUpdateListener()


}
