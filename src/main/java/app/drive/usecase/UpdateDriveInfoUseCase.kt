/*
 * Pushes new drive info to the updater, reporting any thrown exception as a failed Result rather
 * than throwing.
 */
package app.drive.usecase

import app.common3.GuideDataUpdater
import app.route2.DriveInfo

class UpdateDriveInfoUseCase(
    private val driveRepository: GuideDataUpdater
) {
    operator fun invoke(driveInfo: DriveInfo): Result<Unit> {
        return runCatching {
            driveRepository.updateDriveInfo(driveInfo)
        }
    }
}
