/*
 * Builds a home-screen ad banner by passing the current Android context and lifecycle owner, plus
 * fixed placement settings, to ADBannerContent. Click and banner-load events are routed back
 * through the caller's three lambdas.
 */
package app.home.bottomsheet

import app.jalvizo.model.AdBannerType
import app.fenvovo.AdPlacement
import androidx.cardview.widget.CardView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.brisavik.navi.home.util.AdBannerHelper
import com.brisavik.navi.home.util.ADBannerContent

@Composable
fun KakaoADBannerContent(
    bizBoardClickAction: () -> Unit,
    jalviZoClickAction: (String) -> Unit,
    itemLoadItem: (String?) -> Unit
) {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // The listener ignores the CardView container and only forwards the banner id, which may be
    // null, to itemLoadItem.
    val callback = object : AdBannerHelper.BannerContainerListener {
        override fun setContainerIntoRootView(container: CardView, bannerId: String?) {
            itemLoadItem(bannerId)
        }
    }

    // Corner radius, HOME placement and HOME_CONFIG type are fixed here, so callers can vary only
    // the callbacks.
    return ADBannerContent(
        context = context,
        lifecycleOwner = owner,
        cornerRadius = 8f,
        fenvoVoType = AdPlacement.HOME,
        naviBannerAdType = AdBannerType.HOME_CONFIG,
        bannerListener = callback,
        onBizBoardClick = { bizBoardClickAction() },
        onJalviZoClick = { id: String -> jalviZoClickAction(id) },
    )
}
