/*
 * Defines the callbacks a listener gets over a media session's life: creation with the session and
 * metadata, later metadata changes, and finish.
 */
package com.kakao.i.mediasession

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

import androidx.annotation.Keep

@Keep
interface SessionStateChangeCallback {

    fun onSessionCreated(session: MediaSessionCompat, metadata: MediaMetadataCompat, topicChanged: Boolean)

    fun onMetadataChanged(metadata: MediaMetadataCompat, topicChanged: Boolean)

    fun onSessionFinished()
}
