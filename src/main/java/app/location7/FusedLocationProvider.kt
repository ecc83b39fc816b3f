/*
 * Supplies device coordinates to the SDK's LocationProvider contract through the Google Play
 * services fused location client. Continuous updates are switched by an observable flag. Setting
 * it true registers the shared callback on the main looper. Setting it false unregisters the
 * callback and drops the notifier, so startLocationUpdateNotifier must store the notifier before
 * flipping the flag. Each continuous result caches the newest coordinate, which getLastLocation
 * returns without querying the client. One-shot fetches use their own callback, which unregisters
 * itself after the first result, and availability checks map settings-client states to a usable
 * flag.
 */
package app.location7

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStates
import com.kakao.t.sdk.LocationProvider
import com.kakao.t.sdk.SdkResult
import com.kakao.t.sdk.internal.Coordinate
import com.kakao.t.sdk.internal.LocationUpdateNotifier
import com.kakao.t.sdk.toSdkException
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

@SuppressLint("MissingPermission")
class FusedLocationProvider(
    private val context: Context
) : LocationProvider {

    private val fusedClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * This one request, at high accuracy with a 1000 ms interval, drives continuous updates,
     * one-shot fetches and the settings check, so changing it affects all three.
     */
    private val locationRequest: LocationRequest = LocationRequest.create().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        fastestInterval = 1000L
        interval = 1000L
    }
    private val locationCallback = LocationUpdateCallback()

    /**
     * A null notifier means continuous results are still cached but reach no listener.
     */
    private var notifier: LocationUpdateNotifier? = null

    /**
     * Starts false, and each assignment runs UpdateEnabledProperty.afterChange, which registers or
     * removes the client callback.
     */
    private var updateEnabled by UpdateEnabledProperty()
    /**
     * Written only by LocationUpdateCallback, not by fetchCurrentLocation, so it stays null until
     * continuous updates have delivered a location.
     */
    private var lastCoordinate: Coordinate? = null

    /**
     * Checks the device settings against the shared request and reports failures to the callback
     * as SDK exceptions via toSdkException.
     */
    private fun checkLocationSettings(callback: (SdkResult<LocationSettingsStates>) -> Unit) {
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            .setAlwaysShow(true)
        val settingClient = LocationServices.getSettingsClient(context)

        settingClient.checkLocationSettings(builder.build())
            .addOnSuccessListener(SettingsCallback(callback))
            .addOnFailureListener {
                callback(SdkResult.Failure(it.toSdkException()))
            }
    }

    // Starts or stops the continuous location updates whenever the flag changes.
    private inner class UpdateEnabledProperty :
        ObservableProperty<Boolean>(false) {

        /**
         * ObservableProperty calls this after every assignment to updateEnabled, which is what
         * turns the flag into client registration.
         */
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Boolean,
            newValue: Boolean
        ) {
            if (newValue)
                // Using the main looper delivers results on the main thread, so lastCoordinate and
                // notifier are touched from that thread.
                fusedClient.requestLocationUpdates(
                    locationRequest,
                    locationCallback,
                    Looper.getMainLooper()
                )
            else if (!newValue) {
                fusedClient.removeLocationUpdates(locationCallback)
                // Clearing the notifier means a later restart needs a fresh one, which
                // startLocationUpdateNotifier supplies before setting the flag.
                notifier = null
            }
        }

    }

    private inner class LocationUpdateCallback : LocationCallback() {

        override fun onLocationResult(result: LocationResult) {
            // Only the newest location in a result is used, and results without one are ignored.
            result.lastLocation?.let { location ->
                val coordinate = Coordinate(location.latitude, location.longitude)
                lastCoordinate = coordinate
                notifier?.updateLocation(coordinate)
            }
        }
    }

    override fun getLastLocation(callback: (SdkResult<Coordinate>) -> Unit) {
        // Answers at once from the cache; it fails whenever no continuous update has stored a
        // coordinate yet.
        callback(lastCoordinate?.let { SdkResult.Success(it) } ?: SdkResult.Failure(Throwable("=T= fetch location failure")))
    }

    @SuppressLint("MissingPermission")
    override fun fetchCurrentLocation(callback: (SdkResult<Coordinate>) -> Unit) {
        // A per-call callback lets one-shot fetches run alongside continuous updates without
        // sharing registration.
        val localLocationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                val coordinate = result.toCoordinate()

                callback(
                    coordinate?.let {
                        SdkResult.Success(it)
                    } ?: SdkResult.Failure(
                        IllegalStateException("last location is null")
                    )
                )

                // Unregisters after the first result, whether it produced a success or a failure,
                // so each fetch invokes its callback once.
                fusedClient.removeLocationUpdates(this)
            }
        }

        fusedClient.requestLocationUpdates(
            locationRequest,
            localLocationCallback,
            Looper.getMainLooper()
        )
    }

    /**
     * Used as the settings success listener and forwards the reported settings states as a success
     * result.
     */
    class SettingsCallback(private val callback: (SdkResult<LocationSettingsStates>) -> Unit) :
        (LocationSettingsResponse) -> Unit {
        override fun invoke(response: LocationSettingsResponse) {
            response.locationSettingsStates?.let {
                callback(SdkResult.Success(it))
            }
        }
    }

    override fun resolveAvailability() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        googleApiAvailability.isGooglePlayServicesAvailable(context)
    }

    override fun isAvailable(callback: (SdkResult<Boolean>) -> Unit) {
        checkLocationSettings(AvailabilityCallback(callback))
    }

    class AvailabilityCallback(private val callback: (SdkResult<Boolean>) -> Unit) :
        (SdkResult<LocationSettingsStates>) -> Unit {

        override fun invoke(it: SdkResult<LocationSettingsStates>) {
            // The settings result is converted through LocationUsableMapper, so the caller
            // receives the isLocationUsable flag.
            callback(it.map(LocationUsableMapper))
        }

        object LocationUsableMapper : (LocationSettingsStates) -> Boolean {

            override fun invoke(it: LocationSettingsStates): Boolean {
                return it.isLocationUsable
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun startLocationUpdateNotifier(notifier: LocationUpdateNotifier) {
        // The notifier is stored before the flag is set so the first continuous result can reach
        // it.
        this.notifier = notifier
        updateEnabled = true
    }

    override fun stopLocationUpdateNotifier() {
        updateEnabled = false
    }

    /**
     * Same conversion as LocationUpdateCallback, but it yields null when the result has no
     * location.
     */
    fun LocationResult.toCoordinate(): Coordinate? {
        return lastLocation?.let { Coordinate(it.latitude, it.longitude) }
    }
}
