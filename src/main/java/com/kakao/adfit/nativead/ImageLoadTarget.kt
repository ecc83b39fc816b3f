/*
 * Shows a remote image in an ImageView, with optional placeholder and error drawables, and can
 * cancel the load. Construction starts the request, and the loader's callbacks swap the drawable
 * and track the pending disposer. execute() cancels a load that has not yet finished.
 */
package com.kakao.adfit.nativead

import android.graphics.Bitmap
import android.widget.ImageView
import com.kakao.adfit.core.Disposable

internal class ImageLoadTarget(
    private val imageView: ImageView,
    loader: NativeAdImageLoader,
    url: String?,
    private val defaultResId: Int,
    private val errorResId: Int
) : OneShotAction(), NativeAdImageLoader.ImageLoadCallback {

    /**
     * Holds the handle for an in-flight load and is cleared once the image or an error arrives, so
     * execute() only disposes unfinished loads.
     */
    private var disposer: Disposable? = null

    /**
     * With a null url no request is made, so the view shows the default resource, or keeps its
     * current content when defaultResId is 0.
     */
    init {
        if (url != null) {
            loader.loadImage(url, this)
        } else if (defaultResId != 0) {
            imageView.setImageResource(defaultResId)
        }
    }

    override fun onLoadStarted(url: String) {
        // no-op
    }

    override fun onImageLoaded(url: String, image: Bitmap) {
        disposer = null
        imageView.setImageBitmap(image)
    }

    override fun onImageError(url: String, exception: Exception) {
        disposer = null
        if (errorResId != 0) {
            imageView.setImageResource(errorResId)
        }
    }

    /**
     * The placeholder is shown here, once the loader has registered the request, rather than
     * before calling loadImage.
     */
    override fun onDisposerAdded(url: String, disposer: Disposable) {
        this.disposer = disposer
        if (defaultResId != 0) {
            imageView.setImageResource(defaultResId)
        }
    }

    override fun execute() {
        disposer?.dispose()
        disposer = null
    }
}
