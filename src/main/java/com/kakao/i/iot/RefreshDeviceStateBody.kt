/*
 * Body subtype that holds the endpoint list for a device state refresh.
 */
package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class RefreshDeviceStateBody : Body() {
    lateinit var endpoints: Array<SimpleEndPoint>
}
