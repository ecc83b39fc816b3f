package app.electro.usecase

import app.common.RetryExecutor
import app.data.navi.ElectroService
import app.electro.model.RecentSearchEvbeLio

class SaveRecentEvbeLioUseCase(
    private val electroRepository: ElectroService,
) : RetryExecutor() {
    suspend operator fun invoke(station: RecentSearchEvbeLio) = run {
        // Each save goes through executeWithRetry, and its result becomes this use case's result.
        executeWithRetry{
            electroRepository.saveRecentSearchEvbeLio(station)
        }
    }
}
