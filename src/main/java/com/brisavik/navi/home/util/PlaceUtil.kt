package com.brisavik.navi.home.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import actionlink.ActionLink
import app.home2.ButtonInfo
import placedetail.R

@Composable
private fun getContentHeight(isFullScreen: Boolean, animationOffset: Dp): Dp =
    LocalConfiguration.current.screenHeightDp.run {
        val basePadding = 40.dp
        val heightWithFreeRegionVisible = dp - basePadding
        val fullHeight = dp - 56.dp - 10.dp

        if (isFullScreen) {
            heightWithFreeRegionVisible + animationOffset
        } else {
            fullHeight + animationOffset
        }
    }

/**
 * Returns false when the content root is not a ViewGroup. Otherwise it checks for the place detail
 * ComposeView by id.
 */
internal fun ComponentActivity.isPlaceDetailShowing(): Boolean {
    val rootView = findViewById<View>(android.R.id.content)
    return if (rootView is ViewGroup) {
        rootView.findViewById<ComposeView>(R.id.compose_view_place_detail) != null
    } else null != null
}

internal fun Context.onClickBtnVertical(actionLink: ActionLink, btnInfo: ButtonInfo, poiName: String) {
    // Does nothing when the button has no action link. A missing keyword is logged as an empty
    // string.
    btnInfo.actionLink?.toUri()?.let { href ->
        mapOf("keyword" to btnInfo.keyword.orEmpty(), "poi" to poiName).let {
            // The click is logged before the link is processed.
            actionLink.clickEvent(
                amplitudeClickType = "\uac80\uc0c9_\ubc84\ud2f0\uceec\uc720\ub3c4\ubc84\ud2bc",
                href = href,
                amplitudeData = it
            )
            actionLink.process(context = this, href = href)
        }
    }
}

internal fun ComponentActivity.removePlaceDetailView(): Boolean {
    val rootView = findViewById<View>(android.R.id.content)

    if (rootView is ViewGroup) {
        // Removes only the first view found with this id. Returns true only when a view was
        // actually removed.
        rootView.findViewById<ComposeView>(R.id.compose_view_place_detail)?.let { composeView ->
            rootView.removeView(composeView)
            return true
        }
    }

    return false
}
