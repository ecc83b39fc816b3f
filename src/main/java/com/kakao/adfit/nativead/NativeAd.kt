/*
 * Declares the read-only data a native ad exposes, such as texts, media, links, sizing and timing,
 * along with callbacks for dismissal, blocking, display, release and impression.
 */
package com.kakao.adfit.nativead

import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * 광고 데이터를 제공하는 인터페이스.
 */
interface NativeAd {
    val name: String

    val displayType: Int

    val messageText: String

    val subtitle: CharSequence?

    val icon: AdComponent?

    val placeholderDrawable: Drawable

    val media: MotionLayerSet?

    val displayUrl: String

    val hashtags: List<String>

    val rating: Int

    val adType: Int

    val landingUrl: String

    val aspectRatio: Float?

    val bounds: Rect?

    val duration: Long?

    val feedbackUrl: String?

    fun onDismissed()

    fun onBlocked()

    fun onShown()

    fun onRelease()

    fun onImpression()
}
