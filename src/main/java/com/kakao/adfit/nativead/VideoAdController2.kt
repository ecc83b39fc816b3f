/*
 * Holds a video ad's data, its optional call to action and its click handler, and starts loading
 * the video's preview image during construction when the image has a URL. The secondary
 * constructor unpacks an ExpandableVideo into the same fields. On success the bitmap is stored in
 * image and the loader reference is cleared; errors and disposers are ignored, so image stays null
 * if loading fails.
 */
package com.kakao.adfit.nativead

import android.content.Context
import android.graphics.Bitmap
import com.kakao.adfit.ads.NativeAdClickHandler
import com.kakao.adfit.core.Disposable2

internal class VideoAdController2(
    context: Context,
    val video: NativeAd2.Video,
    val callToAction: NativeAd2.CallToAction?,
    override val event: NativeAdClickHandler
) : AdComponent() {

    constructor(
        context: Context,
        expandableVideo: NativeAd2.ExpandableVideo,
        event: NativeAdClickHandler
    ) : this(context, expandableVideo.video, expandableVideo.callToAction, event)

    internal var player: NativeAdImageLoader? = null
    var image: Bitmap? = null

    init {
        if (image == null) {
            val src = video.image?.url
            if (src != null) {
                if (player == null) {
                    player = NativeAdImageLoader(context, src)
                }
                // The loader is given the same URL that it was created with.
                player?.loadImage(src, object : NativeAdImageLoader.ImageLoadCallback {
                    override fun onImageLoaded(url: String, bitmap: Bitmap) {
                        image = bitmap
                        player = null
                    }

                    override fun onDisposerAdded(url: String, disposable: Disposable2) {

                    }

                    override fun onImageError(url: String, exception: Exception) {

                    }
                })
            }
        }
    }
}
