/*
 * Supplies one-off, last-known and continuous device locations as RxJava streams backed by the
 * fused location client, and checks availability and mock locations. Every location path first
 * runs resolveSettings, which asks the settings client whether the high-accuracy request can be
 * met and, where a fix is possible, waits on a dialog through ProxyActivity and
 * ResolutionResultHandler. Continuous updates register a LocationUpdatesCallback on the main
 * looper and remove it when the stream ends. Lost availability errors the stream, which is then
 * resubscribed after three seconds. The mock check uses the last location and falls back to
 * MockLocationCheck's single fresh request.
 */
package app.location2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import androidx.core.content.ContextCompat
import base.ui.ProxyActivity
import base.ui.makeGooglePlayServiceAvailable
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.kakao.t.library.core.model.Location
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.Instant
import timber.log.Timber
import java.util.concurrent.TimeUnit

class LocationProvider2(context: Context) : appinfo.LocationProvider2 {
    private val appContext: Context = context
    /**
     * Internal so MockLocationCheck and MockLocationCallback can request and remove updates on
     * this same client.
     */
    internal val fusedClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context.applicationContext)
    /**
     * Shared by the settings check and continuous updates: high accuracy, a fix every 1000 ms and
     * none faster. This way the settings check asks about the same request that is later
     * registered.
     */
    private val locationRequest = LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setFastestInterval(1000)
        .setInterval(1000)
    /**
     * Time and states of the last successful settings check; written on every success but read
     * only through isCacheValid.
     */
    private var cachedSettings: Pair<Instant, LocationSettingsStates>? = null

    /**
     * Takes the first fix from the update stream; take(1) then cancels the Flowable, which removes
     * the registered callback.
     */
    override fun getLocation(): Single<Location> = getLocationUpdates().take(1).singleOrError()

    override fun getLastLocation(): Maybe<Location> {
        // Any error, including missing permission or a refused settings dialog, is logged and
        // turned into an empty completion, so callers see no value rather than a failure.
        return resolveSettings(locationRequest)
            .flatMapMaybe { Maybe.create<Location> { emitter -> emitLastLocation(emitter) } }
            .doOnError { Timber.w(it) }
            .onErrorComplete()
    }

    override fun getLocationUpdates(): Flowable<Location> {
        return resolveSettings(locationRequest)
            .flatMapPublisher { createLocationUpdates() }
                // Only a stream whose location went off is tried again, settings check included;
                // a missing permission or a refused settings dialog ends it with the error.
                .retryWhen { errors ->
                    errors.flatMap { error ->
                        if (error is IllegalStateException && ContextCompat.checkSelfPermission(
                                appContext,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // Emitting a value resubscribes the whole chain, so the settings check
                            // and a new callback run again after three seconds. Re-emitting the
                            // error ends the stream with it.
                            Flowable.timer(3, TimeUnit.SECONDS)
                        } else {
                            Flowable.error<Long>(error)
                        }
                    }
                }
    }

    private fun createLocationUpdates(): Flowable<Location> {
        // LATEST keeps only the newest undelivered location when the subscriber is slower than the
        // one-second updates.
        return Flowable.create<Location>({ emitter ->
            subscribeLocationUpdates(emitter)
        }, BackpressureStrategy.LATEST)
    }

    private fun subscribeLocationUpdates(emitter: FlowableEmitter<Location>) {
        val callback = createLocationCallback(emitter)

        // Without fine location permission the emitter fails before anything is registered.
        // getLocationUpdates sees this IllegalStateException but does not retry it, because its
        // own permission check fails too.
        if (ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            emitter.tryOnError(IllegalStateException("ACCESS_FINE_LOCATION required"))
            return
        }

        fusedClient.requestLocationUpdates(
            locationRequest,
            callback,
            Looper.getMainLooper()
        )

        // RxJava runs this on cancellation and also when the emitter terminates. The callback is
        // therefore removed both when the subscriber leaves and when the availability watchdog
        // errors the stream.
        emitter.setCancellable { removeLocationUpdates(callback) }
    }

    private fun createLocationCallback(emitter: FlowableEmitter<Location>): LocationUpdatesCallback =
        LocationUpdatesCallback(emitter)

    private fun removeLocationUpdates(callback: LocationUpdatesCallback) {
        fusedClient.removeLocationUpdates(callback)
    }

    override fun isAvailable(): Single<Boolean> {
        // Resolving settings may show the dialog; a resolved check maps to isLocationUsable, and
        // any failure, a refusal included, yields false.
        return resolveSettings(locationRequest)
            .map { it.isLocationUsable }
            .onErrorReturnItem(false)
    }

    private fun emitLastLocation(emitter: MaybeEmitter<Location>) {
        if (ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            emitter.tryOnError(IllegalStateException("ACCESS_FINE_LOCATION required"))
            return
        }

        // LocationMapper emits the fix or completes empty; a failed task errors the Maybe, which
        // getLastLocation then swallows.
        fusedClient.lastLocation
            .addOnSuccessListener(LocationMapper(emitter))
            .addOnFailureListener { emitter.onError(it) }
    }

    override fun isMockLocationProvider(): Single<Boolean> {
        // Permission is read when this method is called, not when the Single is subscribed.
        val locationPermission =
            ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)

        // Runs on the main thread and fails with a TimeoutException if no answer arrives within
        // 1500 ms, which also bounds the fresh-fix fallback in MockLocationCheck.
        return Single.create<Boolean> {
            emitMockStatus(locationPermission, it)
        }.subscribeOn(AndroidSchedulers.mainThread()).timeout(1500, TimeUnit.MILLISECONDS)
    }

    private fun emitMockStatus(
        permissionResult: Int,
        emitter: SingleEmitter<Boolean>
    ) {
        // Checks go in order: permission, then Play services, then the last location. Each failure
        // reports its own exception type: SecurityException, RuntimeException, or the task's
        // error.
        when {
            permissionResult != PackageManager.PERMISSION_GRANTED -> emitter.tryOnError(SecurityException("Location permission Not granted"))
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) != ConnectionResult.SUCCESS -> emitter.tryOnError(
                RuntimeException("Play Service not available")
            )
            else -> {
                fusedClient.lastLocation
                    .addOnSuccessListener(MockLocationCheck(emitter, this))
                    .addOnFailureListener { emitter.tryOnError(it) }
            }
        }
    }

    override fun resolveAvailability(): Completable {
        val googlePlayResult =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext)
        // Completes at once when Play services report SUCCESS; otherwise the Completable comes
        // from ProxyActivity.
        return if (googlePlayResult == ConnectionResult.SUCCESS) {
            Completable.complete()
        } else {
            ProxyActivity.makeGooglePlayServiceAvailable(appContext)
        }
    }

    // On Android 10 the resolved settings are reused for two minutes
    private fun isCacheValid(): Boolean = when {
        // Any other SDK version always rechecks. On Q, settings cached at time t are reused for a
        // call at t + 119 s but not at t + 120 s, since isBefore is strict.
        Build.VERSION.SDK_INT != Build.VERSION_CODES.Q -> false
        else -> cachedSettings?.first?.let { Instant.now().isBefore(it.plus(2, ChronoUnit.MINUTES)) } == true
    }

    private fun resolveSettings(locationRequest: LocationRequest): Single<LocationSettingsStates> {
        if (isCacheValid()) {
            // The cached states are returned without asking the settings client again.
            return Single.just(checkNotNull(cachedSettings).second)
        }

        fun checkLocationSettings(emitter: SingleEmitter<LocationSettingsStates>) {
            fun handleFailure(ex: Exception) {
                // Only a resolvable RESOLUTION_REQUIRED failure leads to the dialog; the Single
                // then stays pending until ResolutionResultHandler receives the activity result.
                if (ex is ResolvableApiException && ex.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    ProxyActivity.startResolutionForResult(
                        appContext,
                        ex,
                        ResolutionResultHandler(emitter)
                    )

                } else {
                    // Location settings are not satisfied. However, we have no way to fix the
                    // settings so we won't show the dialog.
                    emitter.onError(ex)
                }
            }

            val settingsRequest = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true)
                .build()

            val client = LocationServices.getSettingsClient(appContext)
            // One of the two listeners completes the emitter: SettingsSuccessHandler with the
            // reported states, or handleFailure with an error or the dialog.
            client.checkLocationSettings(settingsRequest)
                .addOnSuccessListener(SettingsSuccessHandler(emitter))
                .addOnFailureListener(::handleFailure)
        }

        return Single.create<LocationSettingsStates>(::checkLocationSettings)
            .doOnSuccess {
                // Runs for both a direct success and a resolved dialog, so the timestamp is
                // refreshed whichever way the settings were satisfied.
                cachedSettings = Instant.now() to it
            }
    }
}
