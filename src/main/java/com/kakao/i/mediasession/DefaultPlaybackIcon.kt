/*
 * Internal, empty subclass of MediaNotificationPlaybackIcon, returned by
 * MediaNotificationImageProvider as its default playback icon.
 */
package com.kakao.i.mediasession

internal class DefaultPlaybackIcon : MediaNotificationPlaybackIcon()
