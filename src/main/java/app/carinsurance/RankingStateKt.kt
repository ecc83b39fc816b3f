/*
 * Classifies any RankingState for the screen. isLoaded is false only while a state is in its
 * loading variant, or while DefaultState reports isLoading. isVisible decides whether the section
 * is shown at all.
 */
package app.carinsurance

import app.carinsurance.ScreenState.CarInfoState
import app.carinsurance.ScreenState.DefaultState

// 로딩 상태 체크
fun RankingState.isLoaded(): Boolean {
    // Neither when has an else branch, so a new RankingState subtype fails to compile until it
    // gets a branch here.
    return when (this) {
        is BannerState -> this !is BannerState.Loading
        is CarCatalogState -> this !is CarCatalogState.LoadingState
        is CarInfoState -> this !is CarInfoState.LoadingState
        is CarListState -> this !is CarListState.Loading
        is CarRankingTabState -> this !is CarRankingTabState.Loading
        is BrivaVikSubsidyState -> this !is BrivaVikSubsidyState.LoadingState
        is DefaultState -> !isLoading
        is SingleItemState -> true
        is StationState -> this !is StationState.StationLoadingState
    }
}

//화면 표시 가능 상태 체크
fun RankingState.isVisible(): Boolean {
    // Error and empty variants are hidden, while loading variants stay visible. DefaultState stays
    // visible while loading, or otherwise unless isAllError is set.
    return when (this) {
        is BannerState -> true
        is CarCatalogState -> this is CarCatalogState.LoadingState || this is CarCatalogState.SuccessState
        is CarInfoState -> true
        is CarListState -> this is CarListState.Loading || this is CarListState.Success
        is CarRankingTabState -> this is CarRankingTabState.Loading || this is CarRankingTabState.Success
        is BrivaVikSubsidyState -> this is BrivaVikSubsidyState.LoadingState || this is BrivaVikSubsidyState.SuccessState
        is DefaultState -> isLoading || !isAllError
        is SingleItemState -> true
        is StationState -> this is StationState.StationLoadingState || this is StationState.StationSuccessState
    }
}
