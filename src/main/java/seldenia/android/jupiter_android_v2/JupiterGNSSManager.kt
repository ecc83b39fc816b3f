/*
 * Keeps GNSS-related state for an Application: a LocationManager looked up lazily, a placeholder
 * last Location and an optional GnssStatus callback.
 */
package seldenia.android.jupiter_android_v2

import android.app.Application
import android.content.Context
import android.location.GnssStatus
import android.location.Location
import android.location.LocationManager

import androidx.appcompat.app.AppCompatActivity

class JupiterGNSSManager(private val app: Application, private val dataThread: JupiterThread): AppCompatActivity() {
    /**
     * The lookup uses the Application context and runs on first access, so it does not depend on
     * this class's own Activity context.
     */
    private val locationManager: LocationManager by lazy { app.getSystemService(Context.LOCATION_SERVICE) as LocationManager }

    //Manage location of user
    private var lastLocation = Location("not defined")

    /**
     * Null until a callback is assigned.
     */
    private var gnssStatusCallback: GnssStatus.Callback? = null
}
