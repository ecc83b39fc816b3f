/*
 * Deletes the downloaded DLC files of one type and resets the settings that refer to them, running
 * on Dispatchers.IO. For car icons it clears the car id, hash, expire type and icon name. For
 * sound it clears only the content id.
 */
package dlc.control

import dlc.DlcPathInfoProvider
import dlc.DlcType
import app.drive.common.FileUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.navi.settings3.AppSettings
import app.navi.settings2.NaviSettingRepository

class DlcDeleter(
    private val naviSettingRepository: NaviSettingRepository,
    private val settingRepository: AppSettings,
    private val dlcPathInfoProvider: DlcPathInfoProvider,
) {
    suspend operator fun invoke(dlcType: DlcType) = withContext(Dispatchers.IO) {
        when (dlcType) {
            DlcType.CAR_ICON -> {
                clearCarSettings()
            }
            DlcType.SOUND -> {
                clearSoundSettings()
            }
        }
    }

    private fun clearCarSettings() {
        // Only the files are removed; the directory itself stays for later downloads.
        FileUtils2.deleteAllFilesExceptDir(dlcPathInfoProvider.carDlcDir)
        naviSettingRepository.carId = null
        naviSettingRepository.carMd5 = null
        naviSettingRepository.carExpireType = 0
        settingRepository.carIconName = ""
    }

    private fun clearSoundSettings() {
        FileUtils2.deleteAllFilesExceptDir(dlcPathInfoProvider.soundDlcDir)
        // The sound name, sex and language fields are not reset here.
        naviSettingRepository.soundContentsId = null
    }
}
