package app.banner

import app.carinsurance.CarCatalogState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect wraps the collector so only SuccessState catalog values reach it.
 */
internal class SuccessTypeFilterFlow(
    private val source: Flow<CarCatalogState>,
) : Flow<CarCatalogState> {
    override suspend fun collect(collector: FlowCollector<CarCatalogState>) {
        source.collect(SuccessTypeFilterCollector(collector))
    }
}
