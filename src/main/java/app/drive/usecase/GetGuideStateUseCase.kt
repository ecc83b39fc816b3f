/*
 * Returns whatever navigation phase the navigation repository currently reports, with no caching
 * or conversion.
 */
package app.drive.usecase

import app.common3.NaviRepository
import app.guide.model.NavigationPhase

class GetGuideStateUseCase(
    private val sdkRepository: NaviRepository
) {

    operator fun invoke(): NavigationPhase {
        return sdkRepository.guideState
    }
}
