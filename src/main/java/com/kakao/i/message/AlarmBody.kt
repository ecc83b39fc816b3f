/*
 * Holds one alarm as a message body: ringtone, time, expire and play timeout, action, display
 * title, token and type. The companion adds five named string constants.
 */
package com.kakao.i.message

import app.launch.RuntimeMethodMarker

open class AlarmBody : DefaultBody() {

    var ringtone: Ringtone? = null

    @get:RuntimeMethodMarker
    var time: String? = null

    var expire: Long = 0
    var playTimeout: Long = 0
    var action: String? = null
    var displayTitle: String? = null

    @get:RuntimeMethodMarker
    var token: String? = null

    @get:RuntimeMethodMarker
    var type: String? = null

    companion object {
        const val All = "All"

        const val PreviewOnly = "PreviewOnly"

        const val AnnounceOnly = "AnnounceOnly"

        const val NoAction = "NoAction"

        const val RingtoneOnly = "RingtoneOnly"
    }
}
