/*
 * Describes a command body with a command string, a target endpoint id, a token and an array of
 * key-value properties. The Property companion gives key names and the WRITE and READ values.
 */
package com.kakao.i.message

import androidx.annotation.Keep

@Keep
class BleCommandBody : DefaultBody() {
    var command: String? = null
    var endpoint: EndPoint? = null
    var properties: Array<Property>? = null
    var token: String? = null

    @Keep
    class EndPoint(var endpointId: String? = null) : DefaultBody()

    @Keep
    data class Property(val key: String, val value: String) {
        companion object {
            const val serviceId = "serviceId"
            const val characteristicId = "characteristicId"
            const val payload = "payload"
            const val write = "WRITE"
            const val read = "READ"
        }
    }
}
