/*
 * Base for sources built on the platform LocationManager. It supplies one listener that forwards
 * each fix to LocationListener2 and only logs provider changes.
 */
package app.location

import android.app.Application
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import app.car3.KNLog
import sensor.callbacks.GnssStateListener
import sensor.callbacks.LocationListener2

internal open class PlatformLocation(application: Application, listener: LocationListener2, protected val gnssStatusListener: GnssStateListener)
    : LocationSourceBase(application, listener) {
    inner class PlatformLocationListener : LocationListener {
        override fun onLocationChanged(location: Location) {
            listener.onLocationChanged(location)
        }

        override fun onProviderDisabled(provider: String) {
            KNLog("==> onProvider Disabled : $provider")
        }

        override fun onProviderEnabled(provider: String) {
            KNLog("==> onProvider Enabled : $provider")
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            KNLog("==> onStatusChanged : " + provider + ", " + status + ", " + extras.toString())
        }
    }

    /**
     * Assigned by a subclass's start. Reading it earlier throws, because it is lateinit.
     */
    internal lateinit var locationManager: LocationManager
    /**
     * A single instance, so the listener given to requestLocationUpdates is the same one
     * removeUpdates removes.
     */
    internal val locationListener = PlatformLocationListener()
}
