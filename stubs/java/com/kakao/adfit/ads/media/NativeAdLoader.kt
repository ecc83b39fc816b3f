// Plain stand-in for the ad SDK's native-ad loader (the ad service is not rebuilt); it is not that SDK and shows no ads.
package com.kakao.adfit.ads.media

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Asks for native ads for the given client ID. No ad service stands behind this stand-in, so each
 * load reports that no ad was found.
 */
class NativeAdLoader(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val clientId: String,
) {

    var isLoading: Boolean = false
        private set

    init {
        require(clientId.isNotBlank()) { "Client ID is blank" }
    }

    /** Does nothing when no load is running. */
    fun cancelLoading() {
        isLoading = false
    }

    /**
     * Starts a load of [adCount] ads. Returns false when a load is running or the owner is
     * destroyed; otherwise the listener hears, before this returns, that no ad was found.
     */
    fun load(adCount: Int, listener: AdLoadListener): Boolean {
        require(adCount > 0) { "Invalid Count: $adCount" }
        if (isLoading || lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return false
        }
        listener.onAdLoadError(this, NO_AD)
        return true
    }

    interface AdLoadListener {
        fun onAdLoaded(loader: NativeAdLoader, binders: List<NativeAdBinder>)

        fun onAdLoadError(loader: NativeAdLoader, errorCode: Int)
    }

    companion object {
        /** The error code a load reports: no ad was found. */
        const val NO_AD = 1
    }
}
