/*
 * Repairs stored DLC selections whose files are missing. A sound id is reset to null when it is
 * not one of the default ids and its .dlc file does not exist. A car id other than car_default is
 * reset to car_default when its file does not exist.
 */
package dlc

import app.drive.common.FileUtils2
import app.lab2.AppSettings

class DlcResourceChecker(private val dlcPathInfoProvider: DlcPathInfoProvider) {

    private fun getSoundSettings(): AppSettings {
        return AppSettings.getInstance()
    }

    private fun isDefaultSound(soundId: String?): Boolean {
        return if (soundId == null) {
            true
        } else {
            // Only these four ids, or null, skip the file existence check for sound.
            soundId == "snd_default_woman_kor" || soundId == "snd_default_man_kor" || soundId == "snd_default_woman_eng" || soundId == "snd_default_man_eng"
        }
    }

    fun checkResource() {
        var idPair = getSoundSettings().soundContentsId
        var filePath = dlcPathInfoProvider.getDlContentsFilePath(idPair ?: "", DlcType.SOUND)
        if (!isDefaultSound(idPair) && !FileUtils2.isExistsFile(filePath)) {
            getSoundSettings().soundContentsId = null
        }
        idPair = getSoundSettings().carId
        // A null car id builds a path ending in just .dlc, so it is reset unless that file exists.
        filePath = dlcPathInfoProvider.getDlContentsFilePath(idPair ?: "", DlcType.CAR_ICON)
        if ("car_default" == idPair) {
            return
        }
        if (FileUtils2.isExistsFile(filePath)) {
            return
        }
        getSoundSettings().carId = "car_default"
    }
}
