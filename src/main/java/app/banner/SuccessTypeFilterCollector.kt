package app.banner

import app.carinsurance.CarCatalogState
import kotlinx.coroutines.flow.FlowCollector

internal class SuccessTypeFilterCollector(private val collector: FlowCollector<CarCatalogState>) :
    FlowCollector<CarCatalogState> {
    override suspend fun emit(value: CarCatalogState) {
        // Only SuccessState values are forwarded; every other catalog state is dropped.
        if (value is CarCatalogState.SuccessState) {
            collector.emit(value)
        }
    }
}
