/*
 * Supplies a device location to coroutine callers on top of the fused location and settings
 * clients from Play services. A caller first checks that location settings are usable. It then
 * tries the last known fix, then asks for a fresh fix and waits up to three seconds, falling back
 * to the cached location whenever a step fails. Fresh fixes come from a collector started in init:
 * a refresh signal starts a current-location request, and its result is broadcast to waiters and
 * clears the pending flag. Every successful non-null fix also overwrites the cached location.
 */
package app.repository

import android.annotation.SuppressLint
import android.app.Application
import android.location.Location

import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener

import app.util2.resumeIfActive

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

/**
 * Lint's missing-permission check is suppressed, so location permission must already be granted
 * when the fetch methods run.
 */
@SuppressLint("MissingPermission")
class LocationProvider2(
    application: Application,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
) {
    // Priority 100 = high accuracy
    private val locationRequest = LocationRequest.Builder(100, 1000L).build()
    private val fusedClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(application)
    private val settingsClient: SettingsClient = LocationServices.getSettingsClient(application)
    private val cancellationSource = CancellationTokenSource()

    /**
     * Reports cancellation by reading the token of cancellationSource.
     */
    private val cancellationToken = object : CancellationToken() {
        override fun isCancellationRequested(): Boolean {
            return cancellationSource.token.isCancellationRequested
        }
        override fun onCanceledRequested(listener: OnTokenCanceledListener): CancellationToken {
            return cancellationSource.token
        }
    }
    /**
     * The 10000 ms duration is longer than the 3000 ms wait in awaitLocationUpdate, so a caller
     * can time out while this request is still running.
     */
    private val currentLocationRequest = CurrentLocationRequest.Builder().setDurationMillis(10000L).setPriority(100).build()

    /**
     * Holds the last non-null fix from getCurrentLocation or getLastLocation and is written from
     * task listener callbacks; it is the fallback result in fetchLocationData.
     */
    var cachedCurrentLocation: Location? = null
    @Volatile
    private var locationRequested = false // Set while a requested location update is pending

    /**
     * Has no replay or buffer, so emit suspends until the init collector takes the signal, and a
     * signal sent while no collector is subscribed is dropped.
     */
    private val refreshTrigger = MutableSharedFlow<Unit>()

    // SharedFlow to provide the location data
    private val locationFlow = MutableSharedFlow<Location?>()

    // Fetch the current location whenever a refresh is triggered
    init {
        // transformLatest cancels a waiting getCurrentLocation when a newer trigger arrives, so
        // only the newest request's result is passed on.
        scope.launch {
            refreshTrigger
                .transformLatest {
                    emitAll(flow { emit(getCurrentLocation()) })
                }
                .collectLatest { location ->
                    locationFlow.emit(location)
                    // Cleared only after the result, null included, has gone to locationFlow, so
                    // awaitLocationUpdate callers arriving before then share one request.
                    locationRequested = false
                }
        }
    }

    // Fetching Current Location using getCurrentLocation method
    private suspend fun getCurrentLocation(): Location? = suspendCancellableCoroutine { continuation ->
        fusedClient.getCurrentLocation(currentLocationRequest, cancellationToken)
            .addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    cachedCurrentLocation = task.result
                    continuation.resumeIfActive(task.result)
                } else {
                    // A failed task or a null fix resumes with null and leaves
                    // cachedCurrentLocation unchanged.
                    continuation.resumeIfActive(null)
                }
            }
    }

    // Retrieve the last known location
    private suspend fun getLastLocation(): Location? = suspendCancellableCoroutine { continuation ->
        fusedClient.lastLocation
            .addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    cachedCurrentLocation = task.result
                    continuation.resumeIfActive(task.result)
                } else {
                    // Same rule as getCurrentLocation: only a successful non-null fix updates the
                    // cache.
                    continuation.resumeIfActive(null)
                }
            }
    }

    // Retrieve the location settings states, or null if the check fails
    private suspend fun getLocationSetting(): LocationSettingsStates? = suspendCancellableCoroutine { continuation ->
        val settingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)
            .build()

        val settingsTask = settingsClient.checkLocationSettings(settingsRequest)
        settingsTask
            .addOnSuccessListener { response ->
                continuation.resumeIfActive(response.locationSettingsStates)
            }
            .addOnFailureListener {
                // Any failure of the settings check resumes with null.
                continuation.resumeIfActive(null)
            }
    }

    // Single method to check if location settings are satisfied
    private suspend fun isLocationSettingsSatisfied(): Boolean {
        val states = getLocationSetting()
        // A null states value compares as null == true, which is false, so a failed check counts
        // as unusable.
        return states?.isLocationUsable == true
    }

    // Request location update and wait for the result (with a 3-second timeout)
    private suspend fun awaitLocationUpdate(): Location? {
        // Locking on this makes the test and set atomic: only the caller that flips the flag from
        // false to true sends the trigger, and the others just wait on locationFlow.
        val shouldTrigger = synchronized(this) {
            if (!locationRequested) {
                locationRequested = true
                true
            } else {
                false
            }
        }
        if (shouldTrigger) {
            refreshTrigger.emit(Unit)
        }

        // Wait for location update with a 3-second timeout
        return withTimeoutOrNull(3000L) {
            // The subscription starts here, so only a result emitted after it is seen; null means
            // a timeout or a failed fix.
            locationFlow.firstOrNull() // Wait for the first emitted location
        }
    }

    // Function to get the best possible location
    suspend fun fetchLocationData(): Location? = withContext(Dispatchers.IO) {
        // Runs on Dispatchers.IO. With unusable settings no request is made, and the possibly
        // stale cache is returned.
        if (!isLocationSettingsSatisfied()) {
            return@withContext cachedCurrentLocation
        }

        getLastLocation()?.let { return@withContext it }// Try to get last known location
        awaitLocationUpdate()?.let { return@withContext it }// Wait for a location update if no last location is available
        return@withContext cachedCurrentLocation
    }

    // Pre-fetch cached last location
    suspend fun initCachedLastLocation() {
        if (!isLocationSettingsSatisfied()) return
        // A non-null last fix has already filled the cache. Otherwise a refresh is fired without
        // setting locationRequested, and the result is not awaited.
        if (getLastLocation() != null) return

        // Request location update if lastLocation is null
        refreshTrigger.emit(Unit)
    }

    companion object
}
