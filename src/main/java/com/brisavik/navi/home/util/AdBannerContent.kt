/*
 * Shows a banner ad inside Compose. A helper is created once and asked to show the ad whenever
 * lifecycleOwner changes. Its callback puts the CardView container into compose state, which draws
 * it through AndroidView. The helper is released when the composable leaves composition.
 */
package com.brisavik.navi.home.util

import android.content.Context
import androidx.cardview.widget.CardView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import app.fenvovo.AdPlacement
import app.jalvizo.model.AdBannerType

@Composable
fun ADBannerContent(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    cornerRadius: Float,
    fenvoVoType: AdPlacement,
    naviBannerAdType: AdBannerType,
    bannerListener: AdBannerHelper.BannerContainerListener? = null,
    onBizBoardClick: (() -> Unit)? = null,
    onJalviZoClick: ((String) -> Unit)? = null
) {

    // Has no keys, so later recompositions with a different context, radius or ad type keep the
    // first helper.
    val helper = remember {
        AdBannerHelper(context, lifecycleOwner, cornerRadius, fenvoVoType, naviBannerAdType)
    }

    val containerView = remember {
        mutableStateOf<CardView?>(null)
    }


    LaunchedEffect(lifecycleOwner) {
        helper.showAd(AdContainerCallback(containerView, bannerListener), onBizBoardClick, onJalviZoClick)
    }
    DisposableEffect(Unit) {
        onDispose { helper.release() }
    }

    // Nothing is drawn until the callback has set a container.
    containerView.value?.let { view ->
        AndroidView(factory = { _ -> view })
    }

}
