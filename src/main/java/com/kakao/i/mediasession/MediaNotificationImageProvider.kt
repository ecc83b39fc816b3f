/*
 * Abstract base for notification imagery: subclasses must supply a small-icon resource id and
 * fetch album bitmaps by URL, while the playback icon and close-button visibility have overridable
 * defaults.
 */
package com.kakao.i.mediasession

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
abstract class MediaNotificationImageProvider {
    abstract val notificationSmallIconResId: Int

    open val mediaNotificationPlaybackIcon: MediaNotificationPlaybackIcon
        get() = DefaultPlaybackIcon()

    open val visibleCloseButton: Boolean
        get() = false

    /**
     * May return null, so callers must handle a missing bitmap.
     */
    abstract fun fetchImage(albumImageUrl: String): Bitmap?
}
