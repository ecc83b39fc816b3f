/*
 * Location payload that can only be built through the two from factories, because its constructor
 * is private; latitude and longitude start at 0.0 and both address fields at null.
 */
package com.kakao.i.appserver.response

import android.location.Location
import com.google.gson.annotations.SerializedName

class DeviceLocation private constructor() : ApiResult() {
    @field:SerializedName("latitude") var latitude: Double = 0.0
    @field:SerializedName("longitude") var longitude: Double = 0.0
    @field:SerializedName("address") var address: String? = null
    @field:SerializedName("display_address") var displayAddress: String? = null

    companion object {
        /**
         * Copies only the coordinates from an Android Location, so address and displayAddress stay
         * null.
         */
        fun from(location: Location): DeviceLocation =
            DeviceLocation().apply {
                this.latitude = location.latitude
                this.longitude = location.longitude
            }

        /**
         * Copies all four fields from a FoundDeviceLocation.
         */
        fun from(location: FoundDeviceLocation): DeviceLocation =
            DeviceLocation().apply {
                this.latitude = location.latitude
                this.longitude = location.longitude
                this.address = location.address
                this.displayAddress = location.displayAddress
            }
    }
}
