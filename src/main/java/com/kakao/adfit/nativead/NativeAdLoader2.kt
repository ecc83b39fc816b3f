/*
 * Loads one native ad and the bitmaps it needs, then reports at most one outcome to a
 * LoadCallback. load sets the loading flag, calls onStart and asks AdRequester for an ad.
 * handleResponse then picks either the single media image or, when motion is supported and
 * present, the whole motion image set. Every success and error path ends in
 * notifySuccessWithMessage or notifyErrorCode, which check the loading flag, reset it and release
 * the pending request before calling back; a report arriving after that is logged and dropped.
 */
package com.kakao.adfit.nativead

import android.graphics.Bitmap
import com.kakao.adfit.base.AdOptions
import com.kakao.adfit.base.AdRequest
import com.kakao.adfit.base.AdResponse
import com.kakao.adfit.ads.AdError
import com.kakao.adfit.core.AdLog

internal class NativeAdLoader2(
    private val name: String,
    private val config: AdConfig,
    private val motionSupported: Boolean = false
) {

    /**
     * Result handed to onLoaded: imageAsset holds a BitmapImageAsset for a plain image or a
     * MotionImageSet for a motion ad.
     */
    class LoadedAd(
        val id: String,
        val nativeAd: NativeAd2,
        val imageAsset: AroundInfo,
        val options: AdOptions?,
        val rawString: String
    )

    interface LoadCallback {
        fun onStart()
        fun onLoaded(response: LoadedAd, message: String)
        fun onError(code: Int, message: String, options: AdOptions?)
    }

    private val requester = AdRequester()

    /**
     * True from startLoading until the first success or error report; it guards both load and the
     * notify methods.
     */
    private var loading: Boolean = false

    private var pendingRequest: AdRequest<NativeAd2>? = null

    val isLoading: Boolean
        get() = loading

    fun load(callback: LoadCallback) {
        // A second load while one is running is ignored with a warning, so the first callback
        // still gets its own result.
        if (isLoading) {
            AdLog.warning("$name loading is already started.")
            return
        }

        startLoading(callback)
        // The first lambda stores each built request so it can be released when loading ends.
        requester.request(
            config,
            1,
            { request ->
                AdLog.verbose("$name request native ad. [url = ${request.getUrl()}]")
                replaceRequest(request)
            },
            { response -> handleResponse(callback, response) },
            { errorCode, errorMessage, options ->
                notifyErrorCode(
                    callback,
                    errorCode,
                    "Request failed. [error = $errorCode, $errorMessage]",
                    options
                )
            }
        )
    }

    private fun handleResponse(
        callback: LoadCallback,
        response: AdResponse<NativeAd2>
    ) {
        // The response must hold at least one item, because first() throws on an empty list; only
        // that first ad is used.
        val result = response.items.first()
        val url = result.getMediaImage()

        // An ad without a media image is rejected as INVALID_AD even if it carries motion data,
        // since this check comes first.
        if (url == null) {
            notifyAdError(
                callback,
                AdError.INVALID_AD,
                "Unsupported Media type. [id = ${response.id}]",
                response.options
            )
            return
        }

        // Motion images are loaded only when the loader was created with motionSupported;
        // otherwise a motion ad falls back to its main image.
        if (motionSupported) {
            val motion = result.getMotion()

            if (motion != null) {
                loadMotionImages(callback, response, motion)
                return
            }
        }

        loadMainImage(callback, response, url)
    }

    private fun loadMainImage(
        callback: LoadCallback,
        response: AdResponse<NativeAd2>,
        image: ImageAsset
    ) {
        val loader = NativeAdImageLoader(config.context, image.getUrl())
        loader.loadImage(image.getUrl(), object : NativeAdImageLoader.ImageLoadCallback {
            override fun onImageLoaded(url: String, bitmap: Bitmap) {
                val imageAsset = BitmapImageAsset(image, bitmap)
                val loadedAd = LoadedAd(
                    id = response.id,
                    nativeAd = response.items.first(),
                    imageAsset = imageAsset,
                    options = response.options,
                    rawString = response.rawString
                )
                notifySuccess(callback, loadedAd)
            }

            override fun onImageError(url: String, e: Exception) {
                // Any image failure is reported as HTTP_FAILED with the response's id and options.
                reportHttpFailure(callback, response)
            }
        })
    }

    private fun loadMotionImages(
        callback: LoadCallback,
        response: AdResponse<NativeAd2>,
        motion: Motion
    ) {
        //0: video background image
        //1: background image
        //2: text image
        //3-more: object images
        var left = 3 + motion.getObjectImages().size
        // left counts outstanding images: three fixed ones plus one per object image, so 2 object
        // images give 5. The video background image must be present, because !! throws otherwise.
        val urls = ArrayList<String>(left).also {
            val videoBackgroundImage = motion.getVideo().getBackgroundImage()!!
            it.add(videoBackgroundImage.getUrl())
            it.add(motion.getBackgroundImage().getUrl())
            it.add(motion.getTextImage().getUrl())

            for (res in motion.getObjectImages()) {
                it.add(res.getUrl())
            }
        }
        // One loader serves all URLs; once every callback has arrived, the bitmaps are read back
        // from it by URL.
        val boxes = NativeAdImageLoader(config.context, urls)

        val imageCallback = object : NativeAdImageLoader.ImageLoadCallback {
            override fun onImageLoaded(url: String, image: Bitmap) {
                // Only the load that brings left to 0 assembles the result; earlier loads just
                // count down.
                left -= 1
                if (left == 0) {
                    val videoBackgroundBitmap = boxes.getImage(motion.getVideo().getBackgroundImage()!!.getUrl())
                    val backgroundBitmap = boxes.getImage(motion.getBackgroundImage().getUrl())
                    val textImage = boxes.getImage(motion.getTextImage().getUrl())
                    val visibilityImages = ArrayList<Bitmap>().also { imageList ->
                        for (res in motion.getObjectImages()) {
                            boxes.getImage(res.getUrl())?.let { imageList.add(it) }
                        }
                    }

                    // All three fixed bitmaps must be found and no object bitmap may be missing,
                    // or the set is incomplete.
                    if (videoBackgroundBitmap != null && backgroundBitmap != null && textImage != null &&
                        visibilityImages.size == motion.getObjectImages().size
                    ) {
                        val motionImages = MotionImageSet(
                            motion,
                            videoBackgroundBitmap,
                            backgroundBitmap,
                            textImage,
                            visibilityImages
                        )
                        val loadedAd = LoadedAd(
                            id = response.id,
                            nativeAd = response.items.first(),
                            imageAsset = motionImages,
                            options = response.options,
                            rawString = response.rawString
                        )
                        notifySuccess(callback, loadedAd)
                    } else {
                        // Moving left from 0 to -1 always matches, so an incomplete set is
                        // reported once as HTTP_FAILED and left is put back to 0.
                        left -= 1
                        if (left == -1) {
                            left = 0
                            reportHttpFailure(callback, response)
                        }
                    }
                }
            }

            override fun onImageError(url: String, e: Exception) {
                // On the first error, for example, left drops from 5 to 4, is forced to 0 and
                // reported. Any later error drives left below 0 and returns, and later loads never
                // bring it back to 0, so only one failure is reported.
                left -= 1
                if (left < 0) {
                    return
                }
                left = 0
                reportHttpFailure(callback, response)
            }
        }

        for (url in urls) {
            boxes.loadImage(url, imageCallback)
        }
    }

    private fun startLoading(callback: LoadCallback) {
        loading = true
        callback.onStart()
    }

    private fun replaceRequest(request: AdRequest<NativeAd2>?) {
        // The previous request's a() is called before it is dropped, whether or not a new request
        // replaces it.
        pendingRequest?.a()
        pendingRequest = request
    }

    private fun resetLoading() {
        loading = false
        replaceRequest(null)
    }

    /**
     * House ads and other ads differ only in the message passed to onLoaded.
     */
    private fun notifySuccess(callback: LoadCallback, response: LoadedAd) {
        val id = response.id

        if (response.nativeAd.isHouseAd) {
            notifySuccessWithMessage(
                callback,
                response,
                "House ad is loaded. [id = $id]"
            )
        } else {
            notifySuccessWithMessage(
                callback,
                response,
                "Native ad is loaded. [id = $id]"
            )
        }
    }

    private fun reportHttpFailure(
        callback: LoadCallback,
        response: AdResponse<NativeAd2>
    ) {
        notifyAdError(
            callback,
            AdError.HTTP_FAILED,
            "Loading failed. [id = ${response.id}]",
            response.options
        )
    }

    private fun notifySuccessWithMessage(
        callback: LoadCallback,
        response: LoadedAd,
        message: String
    ) {
        if (!isLoading) {
            AdLog.warning("$name loading is already finished, or not started")
            return
        }

        // Loading is reset before the callback, so a callback that calls load again is not
        // rejected as already loading.
        resetLoading()
        callback.onLoaded(response, message)
    }

    private fun notifyAdError(
        callback: LoadCallback,
        code: AdError,
        message: String,
        options: AdOptions?
    ) {
        notifyErrorCode(callback, code.getErrorCode(), message, options)
    }

    private fun notifyErrorCode(
        callback: LoadCallback,
        errorCode: Int,
        errorMessage: String,
        options: AdOptions?
    ) {
        // A late error, such as one after a success or a second image failure, is logged and
        // dropped.
        if (!isLoading) {
            AdLog.warning("$name loading is already finished, or not started")
            return
        }

        resetLoading()
        callback.onError(errorCode, errorMessage, options)
    }
}
