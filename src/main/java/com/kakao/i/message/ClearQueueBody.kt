/*
 * Holds one nullable clearBehavior string as a message body.
 */
package com.kakao.i.message

import app.launch.RuntimeMethodMarker

class ClearQueueBody : DefaultBody() {

    @get:RuntimeMethodMarker
    var clearBehavior: String? = null
}
