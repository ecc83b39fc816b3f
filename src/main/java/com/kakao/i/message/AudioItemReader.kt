/*
 * Wraps an AudioItem and copies its fields into read-only properties once, at construction. It
 * fills in two defaults: a blank audioType becomes "music", and a createdAt of zero becomes the
 * current clock time. Equality, hashing and toString all depend only on the wrapped item.
 */
package com.kakao.i.message

import com.kakao.i.util.StringUtils

class AudioItemReader(private val item: AudioItem) {
    val audioItemId = item.audioItemId
    val progressReport = item.progressReport
    val duration = item.duration
    val source = item.source
    val cacheKey = item.cacheKey
    val songId = item.songId
    val contentCategory = item.contentCategory
    val eventType = item.eventType
    val offset = item.offset
    val gain = item.gain
    val audioType = StringUtils.defaultIfBlank(item.audioType, "music")
    /**
     * The clock is read when each reader is built. Two readers of the same zero-createdAt item can
     * therefore report different createdAt values and still compare equal.
     */
    val createdAt = item.createdAt.takeIf { it != 0L } ?: System.currentTimeMillis()
    val ttl = item.ttl
    val cumulativeOffset = item.cumulativeOffset
    val contentMeta = item.contentMeta
    val progressReportIntervalInMilliseconds =
        item.progressReportIntervalInMilliseconds

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioItemReader) return false

        if (item != other.item) return false

        return true
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }

    override fun toString(): String {
        return "AudioItemReader(item=$item)"
    }
}
