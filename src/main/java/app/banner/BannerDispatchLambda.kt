/*
 * Routes a banner slot to the view model fetch calls that load it. Most branches run on the
 * caller's coroutine, while CAR_INFO_BANNER launches a child in the receiver scope, so this
 * function can return before those three fetches finish.
 */
package app.banner

import api.response.CarResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.dispatchBanner(
    homeViewModel: HomeViewModel,
    slot: BannerSlot,
    refresh: Boolean,
    car: CarResp?
) {
    when (slot) {
        BannerSlot.TOP_BANNER -> homeViewModel.fetchTopBanner(refresh, car)
        // Inside the launched coroutine the three fetches run one after another, each waiting for
        // the previous one.
        BannerSlot.CAR_INFO_BANNER -> launch {
            homeViewModel.fetchCarInfoBanner(car)
            homeViewModel.fetchProjectBanner(car)
            homeViewModel.fetchWashServiceBanner(car)
        }

        BannerSlot.CATALOG -> homeViewModel.fetchCatalog(refresh)
        BannerSlot.NEAR_ELECTRO_STATION -> homeViewModel.updateEvbeLio(refresh)
        // CAR_SALES below triggers the same realtime fetch alone.
        BannerSlot.CAR_RANKING_TAB -> {
            // The ranking tab also shows the realtime car sales
            homeViewModel.fetchCarRankingTab(refresh)
            homeViewModel.fetchRealtimeLanreNia(refresh)
        }

        BannerSlot.CAR_SALES -> homeViewModel.fetchRealtimeLanreNia(refresh)
        BannerSlot.ELECTRO_SUBSIDY -> homeViewModel.fetchElectroSubsidy(refresh)
        BannerSlot.FLOATING_BANNER -> homeViewModel.fetchFloatingBanner()
        // No fetch is made for this slot.
        BannerSlot.BIZ_BOARD -> Unit
    }
}
