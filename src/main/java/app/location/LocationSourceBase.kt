/*
 * Common base for the location sources: holds the application and listener and checks
 * fine-location permission.
 */
package app.location

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import sensor.callbacks.LocationListener2

internal open class LocationSourceBase (internal val application: Application, protected val listener: LocationListener2) {
    fun hasFineLocationPermission() : Boolean {
        return application.baseContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Subclasses must override this, because the base version always throws.
     */
    open fun stop(){
        throw NullPointerException();
    }
}
