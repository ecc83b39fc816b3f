package com.kakao.t.sdk

import com.kakao.t.sdk.internal.Coordinate
import com.kakao.t.sdk.internal.LocationUpdateNotifier

/**
 * The host app's location source, handed to the SDK at init. Results arrive through callbacks.
 */
interface LocationProvider {
    fun isAvailable(callback: (SdkResult<Boolean>) -> Unit)

    fun resolveAvailability()

    fun getLastLocation(callback: (SdkResult<Coordinate>) -> Unit)

    fun fetchCurrentLocation(callback: (SdkResult<Coordinate>) -> Unit)

    fun startLocationUpdateNotifier(notifier: LocationUpdateNotifier)

    fun stopLocationUpdateNotifier()
}
