/*
 * Exposes the guide controller's shared flow of guide locations when the instance is invoked.
 */
package app.guidance

import app.common3.GuideController
import app.navigation6.GuideLocation
import kotlinx.coroutines.flow.SharedFlow

class ModifierMaterializers(private val guidanceRepository: GuideController) {
    operator fun invoke(): SharedFlow<GuideLocation> = guidanceRepository.locationGuideFlow
}
