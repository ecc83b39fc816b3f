/*
 * Reads the current drive info from the guide data updater, either directly through the property
 * or wrapped in a Result.
 */
package app.drive.usecase

import app.common3.GuideDataUpdater
import app.route2.DriveInfo

class GetDriveInfoUseCase(
    private val driveRepository: GuideDataUpdater
) {

    val driveInfo:DriveInfo?
        get() = driveRepository.driveInfo

    operator fun invoke(): Result<DriveInfo?> = try {
        Result.success(driveRepository.driveInfo)
    } catch (exception: Throwable) {
        Result.failure(exception)
    }
}
