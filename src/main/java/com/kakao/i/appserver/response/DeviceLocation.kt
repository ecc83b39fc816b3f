package com.kakao.i.appserver.response

import android.location.Location
import com.google.gson.annotations.SerializedName as c_2

/**
 * The private constructor means instances come only from the from factories.
 */
class DeviceLocation private constructor() : ApiResult() {
    @field:c_2("latitude") var latitude: Double = 0.0
    @field:c_2("longitude") var longitude: Double = 0.0
    @field:c_2("address") var address: String? = null
    @field:c_2("display_address") var displayAddress: String? = null

    companion object {
        /**
         * A platform Location has no address, so address and displayAddress stay null.
         */
        fun from(location: Location): DeviceLocation =
            DeviceLocation().apply {
                this.latitude = location.latitude
                this.longitude = location.longitude
            }

        fun from(location: FoundDeviceLocation): DeviceLocation =
            DeviceLocation().apply {
                this.latitude = location.latitude
                this.longitude = location.longitude
                this.address = location.address
                this.displayAddress = location.displayAddress
            }
    }
}
