/*
 * Service block of a request: a key and a capability array, both nullable.
 */
package com.kakao.i.message

class Service : DefaultBody() {
    var serviceKey: String? = null
    var capabilities: Array<Capability>? = null
}
