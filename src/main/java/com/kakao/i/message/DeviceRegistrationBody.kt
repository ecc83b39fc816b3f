/*
 * Mutable body holding one nullable aiid, whose getter is marked RuntimeMethodMarker.
 */
package com.kakao.i.message

import app.launch.RuntimeMethodMarker

class DeviceRegistrationBody: DefaultBody() {

    @get:RuntimeMethodMarker
    var aiid: String? = null
}
