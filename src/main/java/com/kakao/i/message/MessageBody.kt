/*
 * Message body with an optional type and message text, both null until set.
 */
package com.kakao.i.message

import app.launch.RuntimeMethodMarker

class MessageBody : DefaultBody() {
    @get:RuntimeMethodMarker
    var type: String? = null
    @get:RuntimeMethodMarker var message: String? = null
}
