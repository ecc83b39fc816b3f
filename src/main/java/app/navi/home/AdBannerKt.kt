/*
 * Builds a full-screen CardView inside composition and has a JalviZoManager load a banner of the
 * requested type into it, passing load results and clicks to the caller's callbacks. The manager
 * and the card are each remembered across recompositions, and a LaunchedEffect starts the load
 * once for each set of its keys. The screen size in pixels, read from the current configuration,
 * is handed to the manager before reset and before any load.
 */
package app.navi.home

import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.Dp
import app.jalvizo.JalviZoManager
import app.toast.toPx
import app.jalvizo.model.AdBannerType

@Composable
fun rememberAdBannerView(
    naviBannerAdType: AdBannerType,
    onLoadSuccess: (String) -> Unit,
    onLoadFail: (Int) -> Unit,
    onJalviZoClick: (String) -> Unit,
): State<CardView> {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val config = LocalConfiguration.current

    // Screen dp values are turned into pixels by toPx and truncated to whole pixels by toInt.
    val widthPx = Dp(config.screenWidthDp.toFloat()).toPx().toInt()
    val heightPx = Dp(config.screenHeightDp.toFloat()).toPx().toInt()

    // Created only when context or lifecycleOwner changes, so setDisplaySize runs with the sizes
    // seen at that moment and later configuration changes do not reach an existing manager.
    val jalviZoManager = remember(context, lifecycleOwner) {
        JalviZoManager().apply {
            setDisplaySize(widthPx, heightPx)
            reset(lifecycleOwner)
        }
    }

    // Kept in mutable state so that a new context yields a new card that the returned State
    // exposes; it fills its parent and has no elevation.
    val cardView = remember(context) {
        mutableStateOf(
            CardView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                cardElevation = 0f
            },
        )
    }

    // Callbacks are read through updated state so the running effect always calls the latest ones
    val currentOnLoadSuccess by rememberUpdatedState(onLoadSuccess)
    val currentOnLoadFail by rememberUpdatedState(onLoadFail)
    val currentOnJalviZoClick by rememberUpdatedState(onJalviZoClick)

    // A change to manager, context or lifecycle owner cancels the running load and starts a new
    // one, but naviBannerAdType is not a key, so a new type alone starts no reload. Success and
    // click report the id as a string, while error passes its Int through unchanged.
    LaunchedEffect(jalviZoManager, context, lifecycleOwner) {
        jalviZoManager.loadJalviZoAndResumeReload(
            lifecycleOwner = lifecycleOwner,
            container = cardView.value,
            naviBannerAdType,
            success = {
                currentOnLoadSuccess(it.id.toString())
            },
            error = {
                currentOnLoadFail(it)
            },
            onClick = {
                currentOnJalviZoClick(it.id.toString())
            },
        )
    }

    return cardView
}
