/*
 * Starts guidance on the controller without passing any trip.
 */
package app.drive.usecase

import app.common3.GuideController

class StartGuidanceUseCase(
    private val guidanceRepository: GuideController
) {
    operator fun invoke() {
        guidanceRepository.startWithoutTrip()
    }
}
