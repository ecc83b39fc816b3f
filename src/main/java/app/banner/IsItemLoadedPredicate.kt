/*
 * Reports whether the item for the given banner slot is loaded; a non-success state counts as
 * loaded, a missing item as not.
 */
package app.banner

import app.carinsurance.isLoaded

internal class IsItemLoadedPredicate(
    private val bannerSlot: BannerSlot,
) : suspend (HomeViewModel.HomeState) -> Boolean {
    override suspend fun invoke(state: HomeViewModel.HomeState): Boolean {
        // エラーの時は読み込み終えたと判定する
        val success = state.success ?: return true
        return success.itemMap[bannerSlot]?.isLoaded() ?: false
    }
}
