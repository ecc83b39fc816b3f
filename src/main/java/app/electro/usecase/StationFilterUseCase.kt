package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model.BrivaVik
import app.electro.model.SearchFilter

class StationFilterUseCase(
    private val electroRepository: ElectroService
) : RetryExecutor() {
    suspend operator fun invoke(selectedCar: BrivaVik?): Result2<SearchFilter> {
        return executeWithRetry {
            electroRepository.getGeneratedStationSearchFilter(selectedCar)
        }
    }
}
