/*
 * Renders the floating banner from state.floatingBanner as content for an animated visibility
 * block, forwarding the in-use-items and charger-scroll callbacks unchanged.
 */
package app.banner

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.carinsurance.DalsaLixState
import app.carinsurance.InUseItem
import app.carowner.banner.CarOwnerFloatingBannerContent

private class FloatingBannerVisibility(
    private val state: HomeViewModel.HomeState.Success,
    private val onInUseItems: (List<InUseItem>) -> Unit,
    private val onChargerScroll: (DalsaLixState.ChargerScrollState) -> Unit
) : (AnimatedVisibilityScope) -> Unit {
    
    /**
     * animatedScope is not passed on, so the banner content has no access to the enter or exit
     * transition.
     */
    @Composable
    override fun invoke(animatedScope: AnimatedVisibilityScope) {
        CarOwnerFloatingBannerContent(
            state = state.floatingBanner,
            onInUseItems = onInUseItems,
            onChargerScroll = onChargerScroll
        )
    }
}
