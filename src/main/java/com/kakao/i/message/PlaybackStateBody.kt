/*
 * Extends the speak state with playback offsets, both starting at zero, and an audio type.
 */
package com.kakao.i.message

class PlaybackStateBody : SpeakStateBody() {
    var offset: Long = 0
    var cumulativeOffset: Long = 0
    var audioType: String? = null
}
