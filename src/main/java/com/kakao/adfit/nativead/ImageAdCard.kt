/*
 * Wraps an image asset, an optional call to action and a click handler as an ad component, and
 * starts fetching the image bitmap as soon as the object is built. The init block creates a
 * NativeAdImageLoader for the asset's URL and keeps it until a bitmap arrives. When the bitmap
 * arrives it is stored and the loader reference is dropped.
 */
package com.kakao.adfit.nativead

import android.content.Context
import android.graphics.Bitmap
import com.kakao.adfit.base.NativeAdClickHandler
import com.kakao.adfit.core.Disposable2

internal class ImageAdCard(
    context: Context,
    private val imageAd: ImageAsset,
    private val callToAction: CallToAction?,
    private val event: NativeAdClickHandler
) : AdComponent() {

    /**
     * Takes the image and the call to action from the ExpandableImage, so both come from one
     * source.
     */
    constructor(
        context: Context,
        expandable: ExpandableImage,
        event: NativeAdClickHandler
    ) : this(
        context = context,
        imageAd = expandable.getImage(),
        callToAction = expandable.getCallToAction(),
        event = event
    )

    override fun getEvent(): NativeAdClickHandler {
        return event
    }

    fun getCallToAction(): CallToAction? {
        return callToAction
    }

    private var bitmap: Bitmap? = null

    fun getBitmap(): Bitmap? {
        return bitmap
    }

    fun getImageAd(): ImageAsset {
        return imageAd
    }

    private var imageLoader: NativeAdImageLoader? = null

    fun getImageLoader(): NativeAdImageLoader? {
        return imageLoader
    }

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    fun setImageLoader(imageLoader: NativeAdImageLoader?) {
        this.imageLoader = imageLoader
    }

    /**
     * Runs after the bitmap and imageLoader initializers, because Kotlin runs them in textual
     * order; placed above them, the loader set here would be reset to null.
     */
    init {
        if (getBitmap() == null) {
            val url = getImageAd().getUrl()
            var loader = getImageLoader()

            if (loader == null) {
                loader = NativeAdImageLoader(context, url).also {
                    setImageLoader(it)
                }
            }

            loader.loadImage(url, object : NativeAdImageLoader.ImageLoadCallback {
                override fun onImageLoaded(url: String, image: Bitmap) {
                    setBitmap(image)
                    setImageLoader(null)
                }

                // On failure the bitmap stays null and the loader stays stored.
                override fun onImageError(url: String, e: Exception) {
                    // no-op
                }

                override fun onDisposerAdded(url: String, disposer: Disposable2) {}
            })
        }
    }
}
