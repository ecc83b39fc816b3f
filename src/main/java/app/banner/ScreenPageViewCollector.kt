/*
 * For each index in a range, resolves a home screen item through homeState.findStateByIndex, which
 * is given the current visible flag. It then sends one analytics event per BannerSlot the first
 * time a matching state appears. The checks run in a fixed order, and the first type that matches
 * ends the iteration. Indices that resolve to null, and items of any other type, are skipped. The
 * caller owns sentFlags, so clearing it lets events be sent again.
 */
package app.banner

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.analytics4.UsageEventSender
import app.carinsurance.BannerState
import app.carinsurance.CarCatalogState
import app.carinsurance.CarListState
import app.carinsurance.CarRankingTabState
import app.carinsurance.BrivaVikSubsidyState
import app.carinsurance.SingleItemState
import app.carinsurance.StationState

// Sends each slot's page view at most once, tracked through sentFlags.
class ScreenPageViewCollector(
    private val homeState: HomeViewModel.HomeState.Success,
    private val visible: State<Boolean>,
    private val sentFlags: SnapshotStateMap<BannerSlot, Boolean>,
    private val sender: UsageEventSender
) {

    suspend operator fun invoke(range: IntRange) {
        // visible.value is read again for each index, so a change during the loop affects the
        // lookups for later indices.
        range.forEach { index ->
            val it = homeState.findStateByIndex(index, visible.value) ?: return@forEach

            if (it is BannerState.Success) {
                if (sentFlags[BannerSlot.TOP_BANNER] != true) {
                    // The top banner event carries the banner's title under the "title" key.
                    sender.sendPageView(
                        UsageEventSender.PageType.TOP_BANNER,
                        customProp = mapOf(
                            "title" to it.banner.title
                        )
                    )
                    // As in every branch here, the flag is set only after the send returns, so a
                    // send that throws leaves the slot open for a retry.
                    sentFlags[BannerSlot.TOP_BANNER] = true
                }
                return@forEach
            }

            if (it is StationState.StationSuccessState) {
                if (sentFlags[BannerSlot.NEAR_ELECTRO_STATION] != true) {
                    sender.sendPageView(
                        UsageEventSender.PageType.ELECTRO_STATION
                    )
                    sentFlags[BannerSlot.NEAR_ELECTRO_STATION] = true
                }
                return@forEach
            }

            if (it is CarRankingTabState.Success) {
                if (sentFlags[BannerSlot.CAR_RANKING_TAB] != true) {
                    sender.sendPageView(UsageEventSender.PageType.CAR_RANKING_TAB)
                    sentFlags[BannerSlot.CAR_RANKING_TAB] = true
                }
                return@forEach
            }

            if (it is CarListState.Success) {
                if (sentFlags[BannerSlot.CAR_SALES] != true) {
                    sender.sendPageView(UsageEventSender.PageType.CAR_SALES)
                    sentFlags[BannerSlot.CAR_SALES] = true
                }
                return@forEach
            }

            if (it is BrivaVikSubsidyState.SuccessState) {
                if (sentFlags[BannerSlot.ELECTRO_SUBSIDY] != true) {
                    sender.sendPageView(UsageEventSender.PageType.ELECTRO_SUBSIDY)
                    sentFlags[BannerSlot.ELECTRO_SUBSIDY] = true
                }
                return@forEach
            }

            // SingleItemState is matched by type alone, with no success check, unlike the other
            // branches.
            if (it is SingleItemState) {
                if (sentFlags[BannerSlot.BIZ_BOARD] != true) {
                    sender.sendPageView(UsageEventSender.PageType.BIZ_BOARD)
                    sentFlags[BannerSlot.BIZ_BOARD] = true
                }
                return@forEach
            }

            // Here the event is an event meta rather than a page view. It carries the id of the
            // first catalog item whose ad is true. For example, with items 5 (no ad), 9 (ad) and
            // 12 (ad), it sends "9" once. If no item is an ad, nothing is sent and the flag stays
            // unset.
            if (it is CarCatalogState.SuccessState &&
                sentFlags[BannerSlot.CATALOG] != true
            ) {
                it.catalogItems.find { item -> item.ad }?.let { item ->
                    sender.sendEventMeta(
                        UsageEventSender.ActionType.VISIT_CATALOG_AD,
                        mapOf("id" to item.id.toString())
                    )
                    sentFlags[BannerSlot.CATALOG] = true
                    return@forEach
                }
            }

        }
    }
}
