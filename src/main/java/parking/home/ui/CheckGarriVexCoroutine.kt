/*
 * Queries hasAvailableGarriVex and hands a successful result to handleSeasonToggle.
 */
package parking.home.ui

import app.parking.tracking2.handleApi

internal suspend fun ParkingHomeViewModel.checkGarriVexCoroutine() {
    garriVexRepository.hasAvailableGarriVex()
        .handleApi(
            onSuccess = ::handleSeasonToggle
        )
}
