/*
 * Builds the drawable layers of a motion ad from decoded bitmaps and caps how often the ad is
 * shown. Each layer pairs a bitmap with the width and height from the ad's image data. The cap is
 * stored in private preferences under the ad's intervalKey as "duration;endTime". isDisplayable
 * checks that record, and recordDisplay writes a new one and prunes the store when it grows large.
 */
package com.kakao.adfit.nativead

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.kakao.adfit.core.Clock

internal class MotionLayerSet(
    context: Context,
    motion: NativeAd2.Motion,
    videoImageBitmap: Bitmap,
    backgroundImageBitmap: Bitmap,
    textImageBitmap: Bitmap,
    objectImageBitmaps: List<Bitmap>
) {
    val timeline: NativeAd2.Video = motion.video
    /**
     * The video's image must be non-null, or construction throws a NullPointerException.
     */
    val videoLayer: ImageLayer = ImageLayer(context, videoImageBitmap, motion.video.image!!)
    val backgroundLayer: ImageLayer = ImageLayer(context, backgroundImageBitmap, motion.backgroundImage)
    val textLayer: ImageLayer = ImageLayer(context, textImageBitmap, motion.textImage)
    /**
     * Bitmaps are matched by index, so motion.objectImages needs at least as many entries as there
     * are bitmaps.
     */
    val objectLayers: List<ImageLayer> = objectImageBitmaps.mapIndexed { index, bitmap ->
        ImageLayer(context, bitmap, motion.objectImages[index])
    }

    private val intervalMillis: Long = motion.interval
    private val preferenceKey: String? = motion.intervalKey
    private val preferences: SharedPreferences = context.getSharedPreferences(
        "com.kakao.adfit.preference.motionbizboard.interval",
        Context.MODE_PRIVATE
    )

    constructor(context: Context, imageAsset: MotionImageSet) : this(
        context = context,
        motion = imageAsset.motion,
        videoImageBitmap = imageAsset.videoImage,
        backgroundImageBitmap = imageAsset.backgroundImage,
        textImageBitmap = imageAsset.textImage,
        objectImageBitmaps = imageAsset.objectImages
    )

    /**
     * Returns true when there is no key or no record. Returns false while the record is active. An
     * expired or unparsable record is deleted and the method returns true.
     */
    fun isDisplayable(): Boolean {
        val key = preferenceKey
        if (key.isNullOrBlank() || !preferences.contains(key)) {
            return true
        }
        val record = preferences.readInterval(key)
        if (record != null && record.isActiveAt()) {
            return false
        }
        preferences.removeInterval(key)
        return true
    }

    /**
     * Nothing is recorded without a key or with a non-positive interval.
     */
    fun recordDisplay() {
        val key = preferenceKey
        if (key.isNullOrBlank() || intervalMillis <= 0) return
        val now = Clock.getTime()
        preferences.writeInterval(key, TimeInterval(intervalMillis, now + intervalMillis))
        // apply() updates the in-memory map at once, so this snapshot already holds the entry just
        // written.
        val all = preferences.all
        // At 50 or more entries, the whole file is cleared and only active intervals are written
        // back. Non-string, unparsable and expired entries are dropped.
        if (all.size >= 50) {
            val retained = HashMap<String, String>()
            for ((entryKey, value) in all) {
                val stringValue = value as? String ?: continue
                val interval = stringValue.toTimeIntervalOrNull() ?: continue
                if (interval.isActiveAt(now)) {
                    retained[entryKey] = stringValue
                }
            }
            preferences.edit().apply {
                clear()
                for ((entryKey, value) in retained) {
                    putString(entryKey, value)
                }
                apply()
            }
        }
    }

    class TimeInterval(
        val duration: Long,
        val endTime: Long
    ) {
        /**
         * The interval is active only while the remaining time is between 1 and duration. For
         * example, with duration 60000, endTime 1000060000 and now 1000000000, remain is 60000 and
         * the interval is active. At endTime, remain is 0 and the interval is inactive. A clock
         * set back so that remain exceeds duration also counts as inactive.
         */
        fun isActiveAt(currentTime: Long = Clock.getTime()): Boolean {
            val remain = endTime - currentTime
            return remain in 1..duration
        }
    }

    /**
     * "60000;1000060000" parses. A wrong count of ';' tokens, non-numeric parts or values that are
     * not positive give null.
     */
    private fun String.toTimeIntervalOrNull(): TimeInterval? {
        val tokens = split(';')
        if (tokens.size != 2) {
            return null
        }
        val duration = tokens[0].toLongOrNull() ?: return null
        val endTime = tokens[1].toLongOrNull() ?: return null
        return if (duration > 0 && endTime > 0) {
            TimeInterval(duration, endTime)
        } else {
            null
        }
    }

    private fun SharedPreferences.readInterval(key: String): TimeInterval? {
        return getString(key, null)?.toTimeIntervalOrNull()
    }

    private fun SharedPreferences.writeInterval(key: String, interval: TimeInterval) {
        edit()
            .putString(key, "${interval.duration};${interval.endTime}")
            .apply()
    }

    private fun SharedPreferences.removeInterval(key: String) {
        edit().remove(key).apply()
    }

    class ImageLayer(
        val drawable: Drawable,
        val width: Int,
        val height: Int
    ) {
        constructor(context: Context, bitmap: Bitmap, image: NativeAd2.Image) : this(
            drawable = BitmapDrawable(context.resources, bitmap),
            width = image.width,
            height = image.height
        )
    }

    companion object {
        /**
         * Returns null unless the asset is a MotionImageSet.
         */
        fun create(context: Context, imageAsset: AroundInfo): MotionLayerSet? {
            return (imageAsset as? MotionImageSet)?.let { MotionLayerSet(context, it) }
        }
    }
}
