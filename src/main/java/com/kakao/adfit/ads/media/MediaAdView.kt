// Stand-in for the ad SDK's media view (the ad service cannot be had here); it is not that SDK.
// It lays out its children like a FrameLayout and shows no ad.
package com.kakao.adfit.ads.media

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The frame an ad's image or video would be shown in. This stand-in draws only the views placed in
 * it, such as the ad-info icon.
 */
class MediaAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The view the ad's main image would be shown in; this stand-in leaves it empty. */
    val mainImageView: ImageView = ImageView(context).also { addView(it) }
}
