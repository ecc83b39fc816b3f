/*
 * Adapts a callback-based LocationProvider to the RxJava LocationProvider2 interface, wrapping
 * each provider callback in a Single, Maybe, Completable or Flowable and converting coordinates
 * with toLocation(). Continuous updates go from the provider into a LocationUpdateNotifier, which
 * feeds one shared Flowable whose subscription starts provider updates and whose cancellation
 * stops them.
 */
package com.kakao.t.sdk.internal

import appinfo.LocationProvider2
import com.kakao.t.library.core.model.Location
import com.kakao.t.sdk.LocationProvider
import io.reactivex.schedulers.Schedulers
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

class ExternalLocationProvider(private val provider: LocationProvider) : LocationProvider2 {
    private val notifier = LocationUpdateNotifier()

    override fun isAvailable(): Single<Boolean> = Single.create<Boolean> { emitter ->
        provider.isAvailable { result ->
            result.process(
                { isAvailable ->
                    emitter.onSuccess(isAvailable)
                },
                {
                    // A failed check is reported as unavailable, so subscribers never get onError
                    // here.
                    emitter.onSuccess(false)
                }
            )
        }
    }

    /**
     * The provider call runs when this method is invoked, not on subscription, and the returned
     * Completable completes at once without waiting for any outcome.
     */
    override fun resolveAvailability(): Completable = Completable.complete().also {
        provider.resolveAvailability()
    }

    /**
     * LATEST keeps only the newest location when a subscriber falls behind.
     */
    private val locationFlowable = Flowable.create<Location>({
        notifier.addListener { latLng ->
            it.onNext(latLng.toLocation())
        }

        // Subscribing starts the provider's location updates; cancelling the stream stops them.
        provider.startLocationUpdateNotifier(notifier)
        it.setCancellable {
            provider.stopLocationUpdateNotifier()
        }
    }, BackpressureStrategy.LATEST).share()

    override fun getLocationUpdates(): Flowable<Location> {
        // Updates start when the first subscriber arrives; share() lets subscribers of every
        // returned stream use one upstream.
        return locationFlowable.share()
    }

    override fun isMockLocationProvider(): Single<Boolean> = Single.just(false)

    // An error yields an empty result instead of a failure.
    override fun getLastLocation(): Maybe<Location> = Maybe.create<Location> { emitter ->
        provider.getLastLocation {
            it.process {
                onSuccess { latLng -> emitter.onSuccess(latLng.toLocation()) }
                onError { emitter.onComplete() }
            }
        }
    }

    /**
     * tryOnError skips delivery if the subscriber has already disposed; the fetch is subscribed on
     * the io scheduler.
     */
    override fun getLocation(): Single<Location> = Single.create<Location> { emitter ->
        provider.fetchCurrentLocation { result ->
            result.process(
                { latLng -> emitter.onSuccess(latLng.toLocation()) },
                { _ ->
                    emitter.tryOnError(RuntimeException("failed to fetch location"))
                }
            )
        }
    }.subscribeOn(Schedulers.io())
}
