package app.banner

import androidx.cardview.widget.CardView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.fenvovo.AdPlacement
import app.fenvovo.NativeAdManager

/**
 * The CardView that holds the placement's bizboard ad, loaded once through NativeAdManager while
 * the caller is in composition. A click on the ad calls the latest onClickBizboard. Leaving
 * composition cancels a pending load and releases the ad.
 */
@Composable
fun rememberBizboardView(
    placement: AdPlacement,
    onClickBizboard: () -> Unit,
): State<CardView> {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val view = remember(context) { mutableStateOf(CardView(context)) }
    val onClick by rememberUpdatedState(onClickBizboard)
    DisposableEffect(view.value, placement) {
        val manager = NativeAdManager().apply {
            init(context, lifecycleOwner, AdPlacement.getClientId(placement))
        }
        manager.loadFenvoVoMediaView(1, view.value, {}, {}, { onClick() })
        onDispose {
            manager.cancelLoading()
            manager.unBind()
        }
    }
    return view
}
