/*
 * Checks downloaded car-icon and voice content against the server's availability answer and cleans
 * up expired content. Each check calls availableDlc, resolves the local file path, and compares
 * the file's MD5 with the server hash. Expiry deletes the content currently selected in settings
 * and returns OutDate, while a hash mismatch returns NeedUpdate. Any exception becomes NoAction,
 * so callers cannot tell a failed check from a passing one.
 */
package app.dlc.check

import app.api.DlcApi
import app.drive.common.FileUtils2
import app.lab2.VoiceIds
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import dlc.DlcPathInfoProvider
import dlc.DlcType
import timber.log.Timber

class DlcStatusChecker(
    private val naviSettingRepository: NaviSettingRepository,
    private val settingRepository: AppSettings,
    private val dlcPathInfoProvider: DlcPathInfoProvider,
    private val dlcService: DlcApi,
) {

    suspend fun checkCarIconDlc(carId: String): CheckResult {
        try {
            val resp = dlcService.availableDlc(carId)
            val filepath = dlcPathInfoProvider.getDlContentsFilePath(carId, DlcType.CAR_ICON)
            val md5 = resp.dlc?.hashKey
            // A missing server hash counts as valid, so NeedUpdate requires both a hash and a
            // mismatch.
            val isInvalidMd5 = md5 != null && !FileUtils2.isMd5Valid(filepath, md5)
            // Expiry is tested before the hash, so an expired item returns OutDate even if its
            // file is also stale.
            if (!resp.use) { // 기간이 만료된 dlc 임
                Timber.d("===== 차량 컨텐츠 기간 체크 : 만료")
                // Deletes the car stored in settings, which is not necessarily the carId that was
                // checked.
                deleteCurrentCarDlc()
                return CheckResult.OutDate(resp.message)
            }

            // The default car is never reported as needing an update, whatever its hash.
            if (carId != "car_default" && isInvalidMd5) {
                return CheckResult.NeedUpdate
            }

            return CheckResult.NoAction

        } catch (e: Exception) {
            return CheckResult.NoAction
        }
    }

    suspend fun checkSoundDlc(contentId: String): CheckResult {
        try {
            val resp = dlcService.availableDlc(contentId)
            val filepath = dlcPathInfoProvider.getDlContentsFilePath(contentId, DlcType.SOUND)
            // An invalid voice extension clears the current voice and returns NoAction before the
            // expiry or hash checks run.
            if (!FileUtils2.isExtensionVoiceValid(resp.dlc?.url)) {
                deleteCurrentSoundDlc()
                return CheckResult.NoAction
            }
            val md5 = resp.dlc?.hashKey
            val isInvalidMd5 = md5 != null && !FileUtils2.isMd5Valid(filepath, md5)
            if (!resp.use) { // 기간이 만료된 dlc 임
                Timber.d("===== 음성 컨텐츠 기간 체크 : 만료")
                deleteCurrentSoundDlc()
                return CheckResult.OutDate(resp.message)
            }

            if (isInvalidMd5) {
                return CheckResult.NeedUpdate
            }
            return CheckResult.NoAction

        } catch (e: Exception) {
            println(e)
            return CheckResult.NoAction
        }
    }

    fun deleteCurrentCarDlc() {
        // A null setting becomes an empty id, which is not the default, so it proceeds to
        // deletion.
        val carId = naviSettingRepository.carId ?: ""
        val filepath = dlcPathInfoProvider.getDlContentsFilePath(carId, DlcType.CAR_ICON)
        // For the default car it returns early and leaves settings untouched; otherwise it deletes
        // the file and resets settings to the default car.
        if ("car_default".equals(carId)) {
            return
        }
        FileUtils2.deleteFile(filepath)
        naviSettingRepository.carId = "car_default"
        naviSettingRepository.carMd5 = null
        naviSettingRepository.carExpireType = 0
        settingRepository.setCarIconName("")
    }

    fun deleteCurrentSoundDlc() {
        val soundContentsId = naviSettingRepository.soundContentsId ?: ""
        // The default Korean female voice is never deleted; any other voice has its file removed
        // and its id cleared to null.
        if (VoiceIds.isSndDefaultKoreanFemale(soundContentsId)) {
            return
        }
        val filepath = dlcPathInfoProvider.getDlContentsFilePath(soundContentsId, DlcType.SOUND)
        FileUtils2.deleteFile(filepath)
        naviSettingRepository.soundContentsId = null
    }
}
