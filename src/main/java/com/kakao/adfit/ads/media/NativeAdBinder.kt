/*
 * Connects one native ad to a view layout and keeps track of that link. bind hands the ad, the
 * options, the lifecycle, and this binder's own click handler and image loader to a new
 * NativeAdBinding. Before that, it drops any earlier binding on either side. The handler and
 * loader live as long as the binder, so images prepared before binding and any click block carry
 * over from one layout to the next.
 */
package com.kakao.adfit.ads.media

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.kakao.adfit.common.AdOptions
import com.kakao.adfit.common.NativeAdClickHandler
import com.kakao.adfit.ads.OnPrivateAdEventListener
import com.kakao.adfit.core.AdLog
import com.kakao.adfit.core.JsonUtils
import com.kakao.adfit.nativead.NativeAd2
import com.kakao.adfit.nativead.NativeAdBinding
import com.kakao.adfit.nativead.NativeAdImageLoader
import java.lang.ref.WeakReference

class NativeAdBinder internal constructor(
    context: Context,
    lifecycle: Lifecycle,
    private val adUnitId: String,
    private val nativeAd: NativeAd2,
    private val options: AdOptions?,
    isTestAd: Boolean
){

    private var binding: NativeAdBinding? = null

    internal val isTestAd = isTestAd

    /**
     * Used as the log prefix. The class does not override hashCode, so for unit id "abc" this
     * reads NativeAdBinder("abc")@ followed by the identity hash, which tells apart binders of the
     * same unit.
     */
    internal val name = "NativeAdBinder(\"$adUnitId\")@${hashCode()}"

    val mediaType = nativeAd.mediaType

    // mediaType 2 is a video ad
    val videoPlayPolicy = if (mediaType == 2) NativeAdVideoPlayPolicy() else null

    val dspId = nativeAd.dspId

    /**
     * Null when the ad has no bodyExt; otherwise it is the "text" entry read from bodyExt.
     */
    val reviewId = nativeAd.bodyExt?.let { JsonUtils.getStringOrNull(it, "text") }

    val displayUrl = nativeAd.displayUrl

    val keywords = nativeAd.keywords

    val feedbackUrl = nativeAd.feedbackUrl

    /**
     * 광고소재의 클릭 처리를 담당하는 CLickHandler
     */
    private val clickHandler = NativeAdClickHandler(context, nativeAd)

    // 이미지 소재를 로드하는 ImageLoader
    private val imageLoader = NativeAdImageLoader(context, nativeAd)

    /**
     * Held weakly so the binder does not keep the lifecycle alive. bind treats a cleared reference
     * the same as a destroyed lifecycle.
     */
    private val lifecycleRef = WeakReference(lifecycle)

    val layout: NativeAdLayout?
        get() = binding?.layout

    val isBound: Boolean
        get() = binding != null

    // 바인딩 전, 전체 이미지가 로딩되었는지 확인
    internal val isImagePrepared: Boolean
        get() = imageLoader.areAllImagesLoaded()

    // 바인딩 전, 미디어 이미지가 로딩되었는지 확인
    internal val isMediaImagePrepared: Boolean
        get() = imageLoader.isMediaImageLoaded()

    // 광고 바인딩 전, 전체 이미지 로딩
    internal fun prepareImage(callback: NativeAdImageLoader.PrepareCallback) {
        imageLoader.prepare(callback)
    }

    /**
     * [NativeAdTemplateLayout]을 바인딩한다. 바인딩 시 커스텀 레이아웃을 사용하거나, 템플릿 레이아웃을 사용하는 경우 모두 같은 동작을 수행한다.
     */
    fun bind(layout: NativeAdTemplateLayout) {
        bind(layout.nativeAdLayout)
    }

    /**
     * [NativeAdLayout]을 바인딩한다.
     *
     * @see NativeAdTemplateLayout
     */
    fun bind(layout: NativeAdLayout) {
        // Rebinding is skipped only when both sides still agree: this binder holds the layout, and
        // the layout's tag still points back here.
        if (isBound && this.layout == layout && layout.binder == this) {
            AdLog.verbose("$name is already bound. [layout = ${layout.name}]")
            return
        }

        // unbind with current layout
        unbind()

        // remove binding with previous instance
        layout.binder?.let { binder ->
            binder.unbind()
        }

        // bind with current layout
        val lifecycleOwner = lifecycleRef.get()
        // Both unbind steps above run before this check, so when it fails, this binder and the
        // layout's previous binder are both left unbound and nothing new is attached.
        if (lifecycleOwner != null && lifecycleOwner.currentState != Lifecycle.State.DESTROYED) {
            layout.binder = this
            layout.adUnitId = adUnitId
            binding = NativeAdBinding(
                binder = this,
                layout = layout,
                lifecycle = lifecycleOwner,
                nativeAd = nativeAd,
                options = options,
                clickHandler = clickHandler,
                imageLoader = imageLoader
            )
            AdLog.debug("$name is bound. [layout = ${layout.name}]")
        } else {
            AdLog.error("$name lifecycle owner is destroyed.")
        }
    }

    fun unbind() {
        // Returns at once when not bound, so repeated calls do nothing. Otherwise the field and
        // the layout tag are cleared before release, so isBound is already false while the old
        // binding is released.
        val oldBinding = binding ?: return
        // 이전 바인딩 먼저 제거
        binding = null
        // oldLayout에서 바인더 제거
        oldBinding.layout.binder = null
        // clean binding
        oldBinding.release()
        // print debug message
        AdLog.debug("$name is unbound. [layout = ${oldBinding.layout.name}]")
    }

    /**
     * Acts on the one click handler that every binding of this binder receives, so the block stays
     * in effect after a later bind to another layout.
     */
    fun block() {
        clickHandler.blocker.block()
        AdLog.debug("$name is blocked.")
    }

    var privateAdEventListener: OnPrivateAdEventListener? = null

    var adClickListener: AdClickListener? = null

    interface AdClickListener {
        fun onAdClicked(binder: NativeAdBinder)
    }

    init {
        AdLog.debug("$name is created.")
    }
}
