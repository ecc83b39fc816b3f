/*
 * Mutable location body whose status setter zeroes latitude and longitude when the status becomes
 * NOT_AVAILABLE. The initial AVAILABLE value does not run the setter.
 */
package com.kakao.i.message

import androidx.annotation.Keep

@Keep
class GeoLocationBody : DefaultBody() {

    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var status: Status =
        Status.AVAILABLE
        set(value) {
            field = value
            // Coordinates assigned after this point are kept, so assign the status last if the
            // coordinates must stay zero.
            if (value == Status.NOT_AVAILABLE) {
                latitude = 0.0
                longitude = 0.0
            }
        }

    @Keep
    enum class Status {
        AVAILABLE, NOT_AVAILABLE
    }
}
