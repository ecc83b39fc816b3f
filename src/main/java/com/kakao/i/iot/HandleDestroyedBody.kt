/*
 * Payload that reports a destroyed endpoint of a given type on a target.
 */
package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class HandleDestroyedBody : Body() {
    lateinit var target: Target
    lateinit var endpointId: String
    lateinit var endpointType: String
}
