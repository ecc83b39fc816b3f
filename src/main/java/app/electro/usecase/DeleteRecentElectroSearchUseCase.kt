/*
 * Deletes recent station searches by id: the service call runs inside the inherited
 * executeWithRetry, and that call's Result2 is returned.
 */
package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService

class DeleteRecentElectroSearchUseCase(
    private val electroRepository: ElectroService
) : RetryExecutor() {
    suspend operator fun invoke(ids: List<Int>): Result2<Unit> {
        return executeWithRetry {
            electroRepository.deleteRecentSearchElectroStationsByIds(ids)
        }
    }
}
