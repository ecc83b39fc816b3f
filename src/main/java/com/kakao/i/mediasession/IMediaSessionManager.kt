/*
 * Kept interface exposing a media session and notification provider, a call to finish the session,
 * and add/remove registration of state-change callbacks.
 */
package com.kakao.i.mediasession

import android.support.v4.media.session.MediaSessionCompat
import androidx.annotation.Keep

@Keep
interface IMediaSessionManager {
    /**
     * Both properties are nullable, so callers must check for null before use.
     */
    val mediaSession: MediaSessionCompat?
    val notificationProvider: MediaNotificationProvider?

    fun finishSession()

    fun addSessionStateChangeCallback(callback: SessionStateChangeCallback)
    fun removeSessionStateChangeCallback(callback: SessionStateChangeCallback)
}
