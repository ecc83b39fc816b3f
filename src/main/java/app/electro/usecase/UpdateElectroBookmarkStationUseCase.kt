/*
 * Saves a bookmarked station as home or work through one service call, run inside the inherited
 * executeWithRetry.
 */
package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService

class UpdateElectroBookmarkStationUseCase(
    private val electroRepository: ElectroService,
) : RetryExecutor() {

    suspend operator fun invoke(stationId: Int?, isHome: Boolean): Result2<Unit> {
        return executeWithRetry {
            // True picks the home update and false the work update; stationId is passed on as
            // given, even when null.
            if (isHome) {
                electroRepository.updateElectroBookmarkStationHome(stationId)
            } else {
                electroRepository.updateElectroBookmarkStationWork(stationId)
            }

        }
    }
}
