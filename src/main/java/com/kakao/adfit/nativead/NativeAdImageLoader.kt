/*
 * Loads and caches the bitmaps a native ad needs, keyed by URL, through the image loader obtained
 * from ImageLoaderProvider. Each URL gets one ImageHolder, which keeps its bitmap once a load
 * succeeds so later loads and getImage reuse it. prepare starts every holder's load and counts
 * completions. It reports one outcome through SafePrepareCallback, decided by whether the media
 * image arrived, and hands back a Disposable that cancels pending loads. The secondary
 * constructors decide which URLs exist: media, profile icon and ad-info icon, a single URL, or a
 * list.
 */
package com.kakao.adfit.nativead

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.kakao.adfit.network.ImageLoaderProvider
import com.android.volley.VolleyError
import com.kakao.adfit.core.AdLog
import com.kakao.adfit.core.Disposable
import com.kakao.adfit.nativead.NativeAd2.ImageAsset
import com.kakao.adfit.nativead.NativeAd2.NativeAdMedia
import com.kakao.adfit.request.ImageLoader
import com.kakao.adfit.request.ImageLoader.ImageResult
import com.kakao.adfit.request.ImageLoader.ImageResultListener

internal class NativeAdImageLoader private constructor(
    context: Context,
    private val mediaImageUrl: String?,
    private val holders: Map<String, ImageHolder>,
) {

    /**
     * 이미지 로드를 위한 로더.
     */
    private val loader = ImageLoaderProvider.getInstance(context).imageLoader

    /**
     * 지정된 미디어 이미지가 정상적으로 로드되었는지 확인합니다.
     *
     * @return 미디어 이미지가 없거나 로드된 경우 `true`, 로드되지 않은 경우 `false`.
     */
    fun isMediaImageLoaded(): Boolean {
        val mediaImageHolder = mediaImageUrl?.let { holders[it] }
        // A null media URL gives a null holder, and null != false is true, so a loader without a
        // media image counts as loaded; a holder without a bitmap gives false != false, which is
        // false.
        return mediaImageHolder?.hasBitmap() != false
    }

    /**
     * 모든 이미지가 로드되었는지 확인합니다.
     *
     * @return 모든 이미지가 로드된 경우 `true`, 그렇지 않은 경우 `false`.
     */
    fun areAllImagesLoaded(): Boolean {
        // With no holders all returns true, so prepare on an empty loader reports onPrepared at
        // once.
        return holders.values.all { it.hasBitmap() }
    }

    /**
     * 모든 이미지 로드를 준비합니다.
     *
     * @param callback 결과 콜백.
     */
    fun prepare(callback: PrepareCallback) {

        // When every holder already has a bitmap, no load starts and no disposer is handed out.
        if (areAllImagesLoaded()) {
            callback.onPrepared()
            return
        }

        val prepareCallback = SafePrepareCallback(callback)
        // Counts distinct URLs, since holders is keyed by URL; with three different URLs it starts
        // at 3, and each success or non-media error lowers it by one.
        var pending = holders.size
        val disposers = ArrayList<Disposable>(pending)

        val imageLoadCallback = object : ImageLoadCallback {

            override fun onLoadStarted(url: String) {
                // Ignored
            }

            override fun onDisposerAdded(url: String, loadingDisposer: Disposable) {
                disposers.add(loadingDisposer)
            }

            override fun onImageLoaded(url: String, image: Bitmap) {
                onOneImageDone()
            }

            override fun onImageError(url: String, e: Exception) {
                // A failed media image cancels preparation at once without lowering pending;
                // SafePrepareCallback drops any later result.
                if (url == mediaImageUrl) {
                    prepareCallback.onPrepareCanceled()
                } else {
                    onOneImageDone()
                }
            }

            private fun onOneImageDone() {
                pending--
                if (pending == 0) {
                    when {
                        isMediaImageLoaded() -> prepareCallback.onPrepared()
                        else -> prepareCallback.onPrepareCanceled()
                    }
                }
            }
        }

        val loader = loader
        // Holders that already have a bitmap call back synchronously inside load, so pending may
        // already be zero when this loop ends; onDisposerAdded fills disposers during the loop.
        holders.onEach { entry -> entry.value.load(loader, imageLoadCallback) }
        // A disposer is offered only while loads are outstanding; disposing it cancels every
        // collected load disposer and reports onPrepareFailed, which SafePrepareCallback ignores
        // if a result was already delivered.
        if (pending > 0) {
            prepareCallback.onDisposerAdded(object : Disposable {
                private var disposed = false

                fun isDisposed(): Boolean = disposed

                override fun dispose() {
                    // The flag makes a second dispose a no-op, so loads are canceled and failure
                    // is reported at most once.
                    if (isDisposed()) {
                        return
                    }
                    disposed = true
                    disposers.forEach { it.dispose() }
                    prepareCallback.onPrepareFailed()
                }
            })
        }
    }

    /**
     * 캐시된 이미지 반환. 없다면 `null`.
     *
     * @param url 이미지 url.
     * @return 비트맵 이미지 반환. 없다면 `null`.
     */
    fun getImage(url: String): Bitmap? {
        // Returns null both for an unknown URL, which is logged, and for a known URL whose load
        // has not produced a bitmap yet.
        val imageHolder = holders[url]
        if (imageHolder != null) {
            return imageHolder.bitmap
        }
        AdLog.warning("Image url is not initialized. [url = $url]")
        return null
    }

    /**
     * 이미지 로드.
     *
     * @param url 이미지 url.
     * @param callback 결과 콜백.
     */
    fun loadImage(url: String, callback: ImageLoadCallback) {
        val imageHolder = holders[url]
        if (imageHolder != null) {
            imageHolder.load(loader, callback)
        } else {
            // An unknown URL is reported through a post to the main looper, so the error arrives
            // after loadImage returns rather than during the call.
            Handler(Looper.getMainLooper()).post {
                // reporting not initialized url
                callback.onImageError(
                    url, RuntimeException(
                        "Image url is not initialized. [url = $url]"
                    )
                )
            }
        }
    }

    /**
     * onPrepared and onDisposerAdded have empty defaults, so an implementer must handle only
     * failure and cancellation.
     */
    internal interface PrepareCallback {
        fun onPrepareFailed()
        fun onPrepareCanceled()
        fun onPrepared() {}
        fun onDisposerAdded(preparingDisposer: Disposable) {}
    }

    /**
     * onLoadStarted and onDisposerAdded default to no-ops; only the loaded and error results must
     * be handled.
     */
    internal interface ImageLoadCallback {
        fun onImageLoaded(url: String, image: Bitmap)
        fun onImageError(url: String, e: Exception)
        fun onLoadStarted(url: String) {}
        fun onDisposerAdded(url: String, loadingDisposer: Disposable) {}
    }

    /**
     * 결과를 한 번만 전달하는 콜백 래퍼.
     */
    private class SafePrepareCallback(
        callback: PrepareCallback,
    ) : PrepareCallback {

        /**
         * Forwards without clearing, so a disposer reaches the wrapped callback only until a
         * result has been delivered.
         */
        override fun onDisposerAdded(preparingDisposer: Disposable) {
            callback?.onDisposerAdded(preparingDisposer)
        }

        /**
         * Each result method reads and then clears callback before invoking it, so only the first
         * of failed, canceled or prepared reaches the wrapped callback.
         */
        override fun onPrepareFailed() {
            val current = callback
            if (current != null) {
                callback = null
                current.onPrepareFailed()
            }
        }

        override fun onPrepareCanceled() {
            val current = callback
            if (current != null) {
                callback = null
                current.onPrepareCanceled()
            }
        }

        override fun onPrepared() {
            val current = callback
            if (current != null) {
                callback = null
                current.onPrepared()
            }
        }

        private val startTime = SystemClock.elapsedRealtime()
        private var callback: PrepareCallback? = callback
    }

    /**
     * 결과를 한 번만 전달하는 콜백 래퍼.
     */
    private class SafeImageLoadCallback(
        callback: ImageLoadCallback
    ) : ImageLoadCallback {

        override fun onDisposerAdded(url: String, loadingDisposer: Disposable) {
            callback?.onDisposerAdded(url, loadingDisposer)
        }

        override fun onImageLoaded(url: String, image: Bitmap) {
            val current = callback
            if (current != null) {
                callback = null
                current.onImageLoaded(url, image)
            }
        }

        override fun onImageError(url: String, e: Exception) {
            val current = callback
            if (current != null) {
                callback = null
                current.onImageError(url, e)
            }
        }

        /**
         * Unlike SafePrepareCallback, onLoadStarted also clears the callback, so once a disposer
         * calls it, any later loaded or error event is dropped.
         */
        override fun onLoadStarted(url: String) {
            val current = callback
            if (current != null) {
                callback = null
                current.onLoadStarted(url)
            }
        }

        private val startTime = SystemClock.elapsedRealtime()
        private var callback: ImageLoadCallback? = callback
    }

    /**
     * Holds one URL's bitmap, which this class writes only when a response carries one.
     */
    private class ImageHolder(
        val url: String
    ) {

        var bitmap: Bitmap? = null

        fun hasBitmap(): Boolean = bitmap != null

        fun load(loader: ImageLoader, callback: ImageLoadCallback) {
            val b = bitmap
            // A stored bitmap is delivered synchronously, with no loader call and no disposer.
            if (b != null) {
                callback.onImageLoaded(url, b)
                return
            }

            val safeCallback = SafeImageLoadCallback(callback)
            val result = loader.load(url, object : ImageResultListener {
                override fun onResponse(response: ImageResult, isImmediate: Boolean) {
                    val bitmap = response.bitmap
                    // A response without a bitmap is ignored, and the callback keeps waiting for a
                    // later response or an error.
                    if (bitmap != null) {
                        this@ImageHolder.bitmap = bitmap
                        safeCallback.onImageLoaded(url, bitmap)
                    }
                }

                override fun onError(error: VolleyError) {
                    // On error, a bitmap stored by an earlier load is still delivered as a
                    // success.
                    val bitmap = this@ImageHolder.bitmap
                    if (bitmap != null) {
                        safeCallback.onImageLoaded(url, bitmap)
                    } else {
                        safeCallback.onImageError(url, error)
                    }
                }
            })

            val resultBitmap = result.bitmap
            // A disposer is handed out only when the returned result has no bitmap; disposing it
            // cancels the request and then calls onLoadStarted, which stops later events from
            // being forwarded.
            if (resultBitmap == null) {
                safeCallback.onDisposerAdded(url, object : Disposable {
                    private var disposed = false

                    fun isDisposed(): Boolean = disposed

                    override fun dispose() {
                        if (isDisposed()) {
                            return
                        }
                        disposed = true
                        result.cancel() // 로드 취소 요청.
                        safeCallback.onLoadStarted(url)
                    }
                })
            }
        }
    }

    companion object {}

    internal constructor(
        context: Context,
        nativeAd: NativeAd2
    ) : this(
        context,
        when (val media = nativeAd.media) {
            is ImageAsset -> media.url
            is NativeAdMedia -> media.image?.url
            else -> null
        },
        nativeAd
    )

    private constructor(
        context: Context,
        mediaImageUrl: String?,
        nativeAd: NativeAd2
    ) : this(
        context,
        mediaImageUrl,
        HashMap<String, ImageHolder>().apply {
            // Keys are URLs, so if an icon shares the media URL, put replaces that holder and
            // prepare waits on one load instead of two.
            if (mediaImageUrl != null) {
                put(mediaImageUrl, ImageHolder(mediaImageUrl))
            }
            val profileIconUrl = nativeAd.profileIcon?.url
            if (profileIconUrl != null) {
                put(profileIconUrl, ImageHolder(profileIconUrl))
            }
            val adInfoIconUrl = nativeAd.adInfoIcon?.url
            if (adInfoIconUrl != null) {
                put(adInfoIconUrl, ImageHolder(adInfoIconUrl))
            }
        }
    )

    internal constructor(
        context: Context,
        url: String,
    ) : this(
        context,
        null,
        HashMap<String, ImageHolder>().apply {
            // With no media URL, isMediaImageLoaded is always true, so prepare reports onPrepared
            // once this URL finishes, even if its load fails.
            put(url, ImageHolder(url))
        }
    )

    internal constructor(
        context: Context,
        urls: List<String?>,
    ) : this(
        context,
        null,
        HashMap<String, ImageHolder>().apply {
            // Null entries are skipped and repeated URLs collapse into one holder, so a list of a,
            // null and a yields a single load.
            for (url in urls) {
                if (url == null) {
                    continue
                }
                put(url, ImageHolder(url))
            }
        }
    )
}
