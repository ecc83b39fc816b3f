/*
 * Holds a ringtone change; audioItem is lateinit and throws if it is read before being set.
 */
package com.kakao.i.message

import app.launch.RuntimeMethodMarker

class SetAlarmRingtoneBody : DefaultBody() {
    @get:RuntimeMethodMarker
    lateinit var audioItem: AudioItem
    @get:RuntimeMethodMarker
    var token: String? = null
    @get:RuntimeMethodMarker
    var action: String? = null
}
