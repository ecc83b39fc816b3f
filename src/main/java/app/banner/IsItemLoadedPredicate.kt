package app.banner

import app.carinsurance.isLoaded

internal class IsItemLoadedPredicate(
    private val bannerSlot: BannerSlot,
) : suspend (CarOwnerViewModel.HomeState) -> Boolean {
    override suspend fun invoke(state: CarOwnerViewModel.HomeState): Boolean {
        // エラーの時は読み込み終えたと判定する
        val success = state.success ?: return true
        // A slot missing from itemMap counts as not loaded and gives false.
        return success.itemMap[bannerSlot]?.isLoaded() ?: false
    }
}
