/*
 * An open, mutable speech-state body whose token, cache key, ttl, state and timestamps default to
 * null or zero.
 */
package com.kakao.i.message

open class SpeakStateBody : DefaultBody() {
    var token: String? = null
    var cacheKey: String? = null
    var ttl: Long = 0
    var state: String? = null
    var createdAt: Long = 0
    var stateUpdatedAt: Long = 0
}
