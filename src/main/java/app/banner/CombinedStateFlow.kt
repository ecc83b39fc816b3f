/*
 * Merges nine flows into one HomeState stream by position: the refresh ErrorType decides the
 * state, and the other eight values fill the success sections. Index 0 must hold an ErrorType and
 * indexes 1 to 8 the section states in the order cast below, or a cast fails. Only ErrorType.NONE
 * keeps the section data.
 */
package app.banner

import app.banner.HomeViewModel.ErrorType
import app.banner.HomeViewModel.HomeState
import app.carinsurance.BannerState
import app.carinsurance.CarCatalogState
import app.carinsurance.CarListState
import app.carinsurance.CarRankingTabState
import app.carinsurance.DalsaLixState
import app.carinsurance.BrivaVikSubsidyState
import app.carinsurance.ScreenState
import app.carinsurance.StationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

internal class CombinedStateFlow(
    private val flows: Array<Flow<Any?>>,
) : Flow<HomeState> {
    override suspend fun collect(collector: FlowCollector<HomeState>) {
        // combine emits nothing until every flow has produced a value. After that it re-runs this
        // block with the latest value of each flow whenever any one of them emits.
        combine(flows.asList()) {
            // get the value of each Flow
            val refreshStatus = it[0] as ErrorType

            val bannerState = it[1] as BannerState?
            val screenState = it[2] as ScreenState?
            val carCatalogState = it[3] as CarCatalogState?
            val stationState = it[4] as StationState?
            val carRankingTabState = it[5] as CarRankingTabState?
            val carListState = it[6] as CarListState?
            val brivaVikSubsidyState = it[7] as BrivaVikSubsidyState?
            val carDalsaLixState = it[8] as DalsaLixState?

            // map the error type to the home state
            when (refreshStatus) {
                // A network error is shown as loading rather than as an error.
                ErrorType.NETWORK -> HomeState.Loading
                ErrorType.UNKNOWN -> HomeState.Error
                // Section states may each be null here, for example when that section's flow
                // emitted null.
                ErrorType.NONE -> HomeState.Success(
                    bannerState,
                    screenState,
                    carCatalogState,
                    stationState,
                    carRankingTabState = carRankingTabState,
                    carListState = carListState,
                    brivaVikSubsidyState = brivaVikSubsidyState,
                    carDalsaLixState = carDalsaLixState,
                )
            }
        }.collect(collector)
    }
}
