/*
 * Mutable content-state holder: numeric fields default to zero, and the text and array fields
 * default to null.
 */
package com.kakao.i.message

class ContentStateBody : DefaultBody() {
    var createdAt: Long = 0
    var stateUpdatedAt: Long = 0
    var offset: Long = 0
    var cumulativeOffset: Long = 0
    var ttl: Long = 0
    var state: String? = null
    var token: String? = null
    var controllable: Array<String>? = null
}
