/*
 * Starts guidance by delegating once to the guide controller's initGuide.
 */
package app.drive.usecase

import app.common3.GuideController

class InitGuideUseCase(
    private val guidanceRepository: GuideController
) {

    operator fun invoke() {
        guidanceRepository.initGuide()
    }
}
