package com.kakao.i.message

import app.launch.RuntimeMethodMarker

class PlayBody : DefaultBody() {
    var controllable: Array<String>? = null

    /**
     * Reading audioItem before it is assigned or deserialized throws.
     */
    @get:RuntimeMethodMarker lateinit var audioItem: AudioItem
    @get:RuntimeMethodMarker var action: String? = null
    var playChannel: String? = null
    var mood: String? = null
    /** Marks an item played in silence mode; Player keeps the last such item. */
    var silenceMode: Boolean = false
    /** Asks for transient audio focus instead of a lasting one. */
    var transientFocus: Boolean = false

    companion object {
        const val EXTRA_PLAY_BOT_ID = "PlayBody.botId"
        const val EXTRA_PLAY_BOT_NAME = "PlayBody.botName"
        const val EXTRA_PLAY_TOPIC = "PlayBody.topic"
    }
}
