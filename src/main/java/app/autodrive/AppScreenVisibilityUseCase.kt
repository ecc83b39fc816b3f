/*
 * Forwards the auto screen's visibility flag to the environment's update method.
 */
package app.autodrive

import app.core.AppEnvironment

class AppScreenVisibilityUseCase(private val autoAppRepository: AppEnvironment) {
    operator fun invoke(isVisible: Boolean) = autoAppRepository.updateAutoScreenVisibility(isVisible)
}
