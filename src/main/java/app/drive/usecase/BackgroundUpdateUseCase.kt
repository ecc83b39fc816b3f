package app.drive.usecase

import app.common3.NaviRepository

/**
 * UseCase to use background update
 */
class BackgroundUpdateUseCase(private val sdkRepository: NaviRepository) {
    /**
     * With no argument this enables it; pass false to disable.
     */
    operator fun invoke(use: Boolean = true) = sdkRepository.useBackgroundUpdate(use)
}
