/*
 * Loads the bookmarked stations from the service inside the inherited executeWithRetry and returns
 * that call's Result2, which holds a list of BookmarkEvbeLio.
 */
package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model.BookmarkEvbeLio

class GetBookmarkElectroStationsUseCase(
    private val electroRepository: ElectroService
): RetryExecutor() {
    suspend operator fun invoke(): Result2<List<BookmarkEvbeLio>> {
        return executeWithRetry {
            electroRepository.getBookmarkElectroStations()
        }
    }
}
