/*
 * Decides whether free disk space is above the driving minimum, which comes from a preference in
 * debug builds and is 50 MB otherwise.
 */
package app.map2

import app.config.server.AppConfig
import app.data.api.DiskSpaceProvider
import app.data.api.LocalPreferences
import timber.log.Timber

/**
 * 주행 가능한 드라이브 메모리가 충분한지 안하는지 확인해주는 UseCase
 * 50MB 이하면 주행 불가능 처리.
 */
class CheckDriveAvailableMemoryUseCase(
    private val prefRepository: LocalPreferences,
    private val appRepository: DiskSpaceProvider,
) {
    companion object {
        const val MIN_STORAGE_SIZE_MB = 50
    }

    operator fun invoke(): Boolean {
        val minStorageSize = if (AppConfig.DEBUG_MODE) {
            prefRepository.testMinDiskSize.get()
        } else {
            MIN_STORAGE_SIZE_MB.toLong()
        }.toInt()
        // Integer division floors to whole MB, so 52,000,000 bytes gives 49.
        val freeSpaceMb = (appRepository.availableSpace / 1048576).toInt() // 바이트 -> MB 환산
        Timber.d("CheckDriveAvailableMemoryUseCase : minStorageSize : $minStorageSize")
        Timber.d("CheckDriveAvailableMemoryUseCase : freeSpaceMb : $freeSpaceMb")
        // Equality counts as insufficient: exactly 50 MB free returns false.
        if (freeSpaceMb <= minStorageSize) {
            return false
        } else {
            return true
        }
    }
}
