/*
 * Switches guide images between day and night styles, optionally the small variant, through the
 * guide controller.
 */
package app.drive.usecase

import app.common3.GuideController

class GuideImageUseCase(private val guidanceRepository: GuideController) {
    operator fun invoke(isNight: Boolean, isSmall: Boolean = false) {
        guidanceRepository.changeGuideImageWithNightMode(isNight, isSmall)
    }
}
