package com.brisavik.navi.home.util

import androidx.cardview.widget.CardView
import androidx.compose.runtime.MutableState

// Keeps the banner container in compose state and forwards it to the optional listener.
class AdContainerCallback(
    private val containerView: MutableState<CardView?>,
    private val listener: AdBannerHelper.BannerContainerListener?
): AdBannerHelper.BannerContainerListener {
    /**
     * Writing the state recomposes ADBannerContent, which then shows the container. The optional
     * listener is notified after the state is set.
     */
    override fun setContainerIntoRootView(container: CardView, bannerId: String?) {
        containerView.value = container
        listener?.setContainerIntoRootView(container, bannerId)
    }
}
