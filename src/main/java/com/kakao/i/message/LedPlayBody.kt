/*
 * LED body that adds a stream and an action to LedBody.
 */
package com.kakao.i.message

import app.launch.RuntimeMethodMarker

class LedPlayBody : LedBody() {
    var stream: String? = null

    @get:RuntimeMethodMarker
    var action: String? = null
}
