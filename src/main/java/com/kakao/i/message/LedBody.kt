/*
 * Open LED message body with code, token, creation time and ttl.
 */
package com.kakao.i.message

open class LedBody : DefaultBody() {
    var code: String? = null
    var token: String? = null
    var createdAt: Long? = null
    var ttl: Long? = null
}
