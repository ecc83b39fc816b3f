// Plain stand-in for the ad SDK's native-ad binder (the ad service is not rebuilt); it is not that SDK and shows no ads.
package com.kakao.adfit.ads.media

/**
 * Joins one ad to a [NativeAdLayout]. The stand-in loader hands out none; a binder only keeps the
 * layout it is bound to.
 */
class NativeAdBinder internal constructor() {

    var layout: NativeAdLayout? = null
        private set

    val isBound: Boolean
        get() = layout != null

    var adClickListener: AdClickListener? = null

    /** Binds this binder to [layout], after releasing this binder's and the layout's earlier binding. */
    fun bind(layout: NativeAdLayout) {
        if (this.layout == layout && layout.binder == this) return
        unbind()
        layout.binder?.unbind()
        layout.binder = this
        this.layout = layout
    }

    /** Does nothing when nothing is bound. */
    fun unbind() {
        val oldLayout = layout ?: return
        layout = null
        oldLayout.binder = null
    }

    interface AdClickListener {
        fun onAdClicked(binder: NativeAdBinder)
    }
}
