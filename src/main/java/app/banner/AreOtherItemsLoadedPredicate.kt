/*
 * Checks that every item before the given banner slot in the success item map's order is loaded; a
 * missing success state counts as loaded.
 */
package app.banner

import app.carinsurance.isLoaded

internal class AreOtherItemsLoadedPredicate(
    private val bannerSlot: BannerSlot,
) : suspend (HomeViewModel.HomeState) -> Boolean {
    override suspend fun invoke(state: HomeViewModel.HomeState): Boolean {
        // エラーの時は読み込み終えたと判定する
        state.success?.itemMap?.let { itemMap ->
            for ((slot, item) in itemMap) {
                if (slot == bannerSlot) return true
                if (!item.isLoaded()) return false
            }
            // The banner slot was never reached in the map, so the result is not loaded.
            return false
        }
        return true
    }
}
