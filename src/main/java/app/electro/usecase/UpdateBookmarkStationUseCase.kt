/*
 * Removes a station bookmark through ElectroService inside executeWithRetry, choosing the service
 * call from the bookmark category, and the chosen call's result becomes the use case's result.
 */
package app.electro.usecase

import app.common.RetryExecutor
import app.data.navi.ElectroService
import app.electro.model.PlaceCategory

class UpdateBookmarkStationUseCase(
    private val electroRepository: ElectroService,
) : RetryExecutor()  {
    suspend operator fun invoke(
        id: Int,
        bookmarkCategory: PlaceCategory,
    ) = run {
        executeWithRetry{
            // Home and work bookmarks are cleared rather than deleted by id
            when (bookmarkCategory) {
                // Only this branch uses id, so the id passed for a HOME or WORK bookmark is
                // ignored.
                PlaceCategory.DEFAULT -> electroRepository.deleteBookmarkEvbeLio(id)
                PlaceCategory.HOME -> electroRepository.updateElectroBookmarkStationHome(null)
                PlaceCategory.WORK -> electroRepository.updateElectroBookmarkStationWork(null)
            }
        }
    }
}
