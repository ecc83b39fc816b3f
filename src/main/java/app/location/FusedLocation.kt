/*
 * Connects to the Google Play services fused location provider and passes each position fix to the
 * shared LocationListener2. startLocationClient builds the client and a high-accuracy request,
 * then calls startLocationUpdates. That method checks the device's location settings and registers
 * locationCallback only if the check succeeds; if it fails, it tries again a bounded number of
 * times. Every settings check ends with a Status sent to listener.onGPSSettingStatus, and a Status
 * that needs user action carries a resolution. The lateinit fields are set only when Play services
 * are available, so stop and checkSettings need a successful startLocationClient first.
 */
package app.location

import android.app.Application
import android.location.Location
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import sensor.callbacks.LocationListener2

internal class FusedLocation(application: Application, listener: LocationListener2) : LocationSourceBase(application, listener) {

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationRequest: LocationRequest
    private val locationCallback = FusedLocationCallback(listener)
    private lateinit var locationSettingsRequest: LocationSettingsRequest
    /**
     * Counts settings-check failures that have already been retried. A successful check resets it
     * to 0, and retryOnFailure stops retrying once it reaches 3.
     */
    private var retryCount = 0

    private class FusedLocationCallback(private val listener: LocationListener2) : LocationCallback() {
        override fun onLocationAvailability(result: LocationAvailability) {
            super.onLocationAvailability(result)
        }

        /**
         * Only the newest fix of each batch is forwarded, and a batch without one is dropped.
         */
        override fun onLocationResult(result: LocationResult) {
            super.onLocationResult(result)
            val lastLocation = result.lastLocation;
            if (lastLocation != null) {
                listener.onLocationChanged(lastLocation);
            }
        }
    }

    fun startLocationClient() {
        // Any result other than SUCCESS leaves the lateinit fields unset and starts nothing.
        val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application)
        if (status == ConnectionResult.SUCCESS) {
            val client = LocationServices.getFusedLocationProviderClient(application);
            if (hasFineLocationPermission()) {
                // Sends the cached last position early, before any update arrives. The task can
                // finish with a null result when no fix is cached, and handleLastLocation filters
                // that case out.
                client.lastLocation.addOnCompleteListener { handleLastLocation(it); }
            }
            fusedLocationClient = client;
            val locationRequest =  LocationRequest.create();
            // Asks for a fix about every 1000 ms and accepts fixes as often as every 500 ms.
            locationRequest.interval = 1000L
            locationRequest.fastestInterval = 500L
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            this.locationRequest = locationRequest
            // Must run after both fields above are assigned, because startLocationUpdates reads
            // both.
            startLocationUpdates()
        }
    }

    override fun stop() {
        // Removes the same callback instance that startLocationUpdates registered.
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Reuses the settings request stored by startLocationUpdates, so this must not be called
     * before that method has run.
     */
    fun checkSettings() {
        val client = LocationServices.getSettingsClient(application)
        val task = client.checkLocationSettings(locationSettingsRequest)

        task.addOnCompleteListener {
            reportSettingsCheck(it);
        }
    }

    private fun startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        val client = LocationServices.getSettingsClient(application);
        val builder1 =  LocationSettingsRequest.Builder()
        val locationRequest = builder1.addLocationRequest(locationRequest).setAlwaysShow(true).build();
        // Stored so that checkSettings can repeat the same check later.
        locationSettingsRequest = locationRequest;
        val task1 = client.checkLocationSettings(locationRequest)

        // Updates are requested only after the settings check passes. Looper.myLooper() is the
        // looper of the thread running this listener.
        task1.addOnSuccessListener(OnSuccessListener<LocationSettingsResponse> {
            this.retryCount = 0
            fusedLocationClient.requestLocationUpdates(this.locationRequest, locationCallback, Looper.myLooper())
        }).addOnFailureListener (OnFailureListener {
            retryOnFailure(it)
        }).addOnCompleteListener {
            reportSettingsResult(it)
        }
    }

    /**
     * Each retry restarts the whole chain through startLocationClient: new client, new request and
     * a new settings check. The counter rises after the call, so failures seen at counts 0, 1 and
     * 2 retry, and a failure at count 3 stops. A SecurityException from the restart is ignored,
     * but it still counts as a retry.
     */
    private fun retryOnFailure(exception: Exception) {
        val maxRetryCount = 3
        if (retryCount < maxRetryCount) {
            try {
                startLocationClient()
            } catch (e: SecurityException) {
            }
            retryCount++
        }
    }

    private fun handleLastLocation(task : Task<Location>) {
        if (task.isSuccessful && task.getResult() != null) {
            listener.onLocationChanged(task.getResult()!!);
        }
    }

    /**
     * Turns the settings task into a Status. Success gives SUCCESS. RESOLUTION_REQUIRED gives a
     * Status carrying the exception's resolution, which the receiver can use to prompt the user to
     * change settings. Any other ApiException keeps only its status code.
     */
    private fun reportSettingsCheck(task: Task<LocationSettingsResponse>) {
        listener.onGPSSettingStatus(
            try {
                // All locations settings are satisfied.
                task.getResult(ApiException::class.java)
                Status(CommonStatusCodes.SUCCESS)
            } catch (e: ApiException) {
                when (e.statusCode) {
                    CommonStatusCodes.RESOLUTION_REQUIRED ->
                        try {
                            val resolvable = e as ResolvableApiException
                            Status(resolvable.statusCode, "", resolvable.resolution)
                        } catch (cce: ClassCastException) {
                            Status(e.statusCode)
                        }
                    else -> Status(e.statusCode)
                }
            }
        )
    }

    /**
     * Same mapping as reportSettingsCheck, applied to the check made in startLocationUpdates.
     */
    private fun reportSettingsResult(task: Task<LocationSettingsResponse>) {
        listener.onGPSSettingStatus(
            try {
                // All locations settings are satisfied.
                task.getResult(ApiException::class.java)
                Status(CommonStatusCodes.SUCCESS)
            } catch (e: ApiException) {
                when (e.statusCode) {
                    CommonStatusCodes.RESOLUTION_REQUIRED ->
                        try {
                            val resolvable = e as ResolvableApiException
                            Status(resolvable.statusCode, "", resolvable.resolution)
                        } catch (cce: ClassCastException) {
                            Status(e.statusCode)
                        }
                    else -> Status(e.statusCode)
                }
            }
        )
    }
}
