/*
 * Reads positions straight from the platform GPS provider and forwards GNSS engine events
 * (started, stopped, time to first fix) to GnssStateListener. start registers the status callback,
 * sends the last known GPS fix and requests updates through the inherited locationListener; stop
 * removes both registrations. start must run before stop, because locationManager is lateinit.
 */
package app.location

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.location.GnssStatus
import android.location.Location
import android.location.LocationManager
import android.os.Build.VERSION_CODES
import androidx.annotation.RequiresApi
import sensor.callbacks.GnssStateListener
import sensor.callbacks.LocationListener2

@RequiresApi(VERSION_CODES.N)
internal class GnssLocation(application: Application, locationListener: LocationListener2, gnssStatusListener: GnssStateListener)
    : PlatformLocation(application, locationListener, gnssStatusListener) {
    /**
     * Inner class, so it can reach the outer gnssStatusListener. Each event is passed on after the
     * base call.
     */
    inner class GnssStatusCallback : GnssStatus.Callback() {
        override fun onStarted() {
            super.onStarted()

            gnssStatusListener.onStarted()
        }

        override fun onStopped() {
            super.onStopped()

            gnssStatusListener.onStopped()
        }

        override fun onFirstFix(ttffMillis: Int) {
            super.onFirstFix(ttffMillis)

            gnssStatusListener.onFirstFix(ttffMillis)
        }
    }

    override fun stop() {
        locationManager.removeUpdates(locationListener)
        locationManager.unregisterGnssStatusCallback(gnssCallback)
    }

    @SuppressLint("MissingPermission")
    fun start() {
        val manager =
            application.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        var lastLocation: Location? = null
        if (hasFineLocationPermission()) {
            manager.registerGnssStatusCallback(gnssCallback)
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // The cached fix is read only from the GPS provider, and only while that provider
                // is enabled.
                lastLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // Asks for updates every 1000 ms with no minimum distance, so a fix is delivered
                // even when the device does not move.
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L /*minTime*/, 0f /*minDistance*/, locationListener)
            }

            if (lastLocation != null) {
                listener.onLocationChanged(lastLocation);
            }
        }
        locationManager = manager
    }

    /**
     * Created with the object, before start runs, so registration and unregistration use the same
     * instance.
     */
    private val gnssCallback = GnssStatusCallback()

}
