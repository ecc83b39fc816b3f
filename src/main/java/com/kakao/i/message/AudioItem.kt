/*
 * Describes one playable audio item as a message body: where to fetch it, its offsets and
 * duration, progress-report settings, gain, cache key and content metadata. Gson maps the JSON key
 * "id" to audioItemId.
 */
package com.kakao.i.message

import app.launch.RuntimeMethodMarker
import com.google.gson.annotations.SerializedName

open class AudioItem : DefaultBody() {

    @SerializedName("id")
    var audioItemId: String? = null

    @get:RuntimeMethodMarker
    var url: String? = null
    var playInBackground: String? = null
    var audioType: String? = null
    var source: String? = null

    /**
     * lateinit, so reading token before it is set throws instead of returning null.
     */
    @get:RuntimeMethodMarker
    lateinit var token: String
    var offset: Long = 0
    var cumulativeOffset: Long = 0
    var progressReport: Long = 0
    var progressReportIntervalInMilliseconds: Long = 0
    var gain: Double = 0.0
    var duration: Long = 0
    var format: String? = null
    var cacheKey: String? = null
    var songId: String? = null
    var contentCategory: String? = null
    var eventType: String? = null
    var ttl: Long = 0
    var contentMeta: ContentMeta? = null
    var createdAt: Long = 0

    /**
     * Display data for the item; title, subtitle and image may each be null.
     */
    class ContentMeta : DefaultBody() {
        var title: String? = null
        var subtitle: String? = null
        var image: String? = null
    }

    companion object {
        const val AUDIO_TYPE_MUSIC = "music"
        const val AUDIO_TYPE_SPEAK = "speak"
        const val EXTRA_SOURCE = "Player.source"
        const val ALLOW = "allow"
        const val SHOW_CONTENT_LIST = "SHOW_CONTENT_LIST"
    }
}
