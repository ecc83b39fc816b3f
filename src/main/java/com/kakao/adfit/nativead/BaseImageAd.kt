/*
 * Wraps an ImageAdCard as a NativeAdView whose state follows the card's image load: LOADING, then
 * INITIALIZED with a BitmapDrawable, or ERROR. Construction calls loadImage. loadImage either uses
 * a bitmap already cached on the card or loads through a loader kept on the card. Subclasses
 * supply attach, hide, ready and display handling, and release retries a failed load.
 */
package com.kakao.adfit.nativead

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.kakao.adfit.core.Disposable2

internal abstract class BaseImageAd(
    protected val context: Context,
    protected val view: AdImageView,
    private val imageAd: ImageAdCard,
) : NativeAdView {

    protected var state = LoadState.LOADING
    private val width: Int = imageAd.imageAd.width
    private val height: Int = imageAd.imageAd.height
    private val colorString: String? = imageAd.callToAction?.text
    /**
     * Null when there is no call-to-action or ext, or when the color string fails to parse;
     * parseColor turns the exception into null.
     */
    private val parsedColor: Int? = imageAd.callToAction?.ext?.optString(KEY_COLOR)?.parseColor()

    var drawable: Drawable? = null

    override fun getRenderer(): LoadState = state

    override fun getTitle(): String? = colorString

    override fun getDuration(): Int = height

    override fun getColor(): Int? = parsedColor

    override fun getHeight(): Int = width

    override fun onShown() {}

    abstract override fun onHidden()

    override fun onDetached() {}

    override fun onPaused() {}

    override fun getIcon(): Drawable? = drawable

    override fun onImpression() {
        onReady()
    }

    abstract fun onReady()

    abstract override fun onAttached()

    abstract override fun prepareDisplay()

    /**
     * Only a failed load is retried. If the card now holds a bitmap, loadImage completes
     * synchronously and has already refreshed the view, so this refresh runs only while an
     * asynchronous load is pending.
     */
    override fun release() {
        if (getRenderer() != LoadState.ERROR) {
            return
        }

        state = LoadState.LOADING

        loadImage()

        if (getRenderer() == LoadState.LOADING) {
            view.refresh()
        }
    }

    /**
     * Kept after all property declarations, because initializers and init blocks run in textual
     * order; a later drawable initializer would overwrite a synchronously loaded drawable with
     * null.
     */
    init {
        loadImage()
    }

    private fun loadImage() {
        val card = imageAd
        val url = card.imageAd.url
        val bitmap = card.bitmap
        if (bitmap != null) {
            drawable = BitmapDrawable(context.resources, bitmap)
            state = LoadState.INITIALIZED
            view.updateImageAdImage()
            view.refresh()
            return
        }

        val loader =
            card.imageLoader
                ?: NativeAdImageLoader(context, url).also {
                    card.imageLoader = it
                }
        loader.loadImage(url, object : NativeAdImageLoader.ImageLoadCallback {
            override fun onDisposerAdded(url: String, loadingDisposer: Disposable2) {
            }

            override fun onImageLoaded(url: String, image: Bitmap) {
                // Caching the bitmap and dropping the loader on the card lets the next loadImage
                // for this card take the synchronous path.
                imageAd.bitmap = image
                imageAd.imageLoader = null
                drawable = BitmapDrawable(context.resources, image)
                state = LoadState.INITIALIZED
                view.updateImageAdImage()
                view.refresh()
            }

            override fun onImageError(url: String, e: Exception) {
                state = LoadState.ERROR
                view.refresh()
            }
        })
    }

    companion object {
        private fun String.parseColor(): Int? = try {
            Color.parseColor(this)
        } catch (e: Exception) {
            null
        }

        private const val KEY_COLOR = "color"
    }
}
