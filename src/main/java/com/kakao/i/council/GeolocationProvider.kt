/*
 * Declares a Geolocation state provider whose PositionState is a default-constructed
 * GeoLocationBody, overridable by subclasses.
 */
package com.kakao.i.council

import androidx.annotation.Keep

import com.kakao.i.message.Division
import com.kakao.i.message.GeoLocationBody
import com.kakao.i.message.StateProvide

@Division("Geolocation", version = "1.0")
@Keep
internal open class GeolocationProvider {
    @StateProvide("PositionState")
    open fun providePositionState(): GeoLocationBody = GeoLocationBody()
}
