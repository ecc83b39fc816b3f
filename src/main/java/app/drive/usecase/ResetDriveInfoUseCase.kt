/*
 * Clears the stored drive info and reports success, or wraps any thrown error in a failure Result.
 */
package app.drive.usecase

import app.common3.GuideDataUpdater

class ResetDriveInfoUseCase(
    private val driveRepository: GuideDataUpdater
) {
    operator fun invoke(): Result<Unit> = try {
        driveRepository.resetDriveInfo()
        Result.success(Unit)
    } catch (exception: Throwable) {
        Result.failure(exception)
    }
}
