/*
 * Payload carrying notification events for one target endpoint, with an empty list by default.
 */
package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class HandleNotificationBody : Body() {
    lateinit var target: Target
    lateinit var endpointId: String
    lateinit var endpointType: String
    var events: List<Event> = emptyList()
}
