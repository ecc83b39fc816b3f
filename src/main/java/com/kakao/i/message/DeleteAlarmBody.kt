/*
 * Mutable body holding one nullable token, whose getter is marked RuntimeMethodMarker.
 */
package com.kakao.i.message

import app.launch.RuntimeMethodMarker

class DeleteAlarmBody : DefaultBody() {

    @get:RuntimeMethodMarker
    var token: String? = null
}
