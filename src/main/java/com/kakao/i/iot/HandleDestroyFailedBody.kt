/*
 * Payload for a failed destroy: the target endpoint, its type, an error code and an optional
 * message.
 */
package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class HandleDestroyFailedBody : Body() {
    lateinit var target: Target
    lateinit var endpointId: String
    lateinit var endpointType: String
    lateinit var code: String
    var message: String? = null
}
