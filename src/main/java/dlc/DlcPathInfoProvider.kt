/*
 * Builds .dlc paths by plain string concatenation, so dataDirRoot must end with a separator; car
 * files sit in a Car subfolder of the sound directory.
 */
package dlc

class DlcPathInfoProvider(dataDirRoot: String) {
    val soundDlcDir = dataDirRoot + "DortaLorSDK/DlContent/"
    val carDlcDir = dataDirRoot + "DortaLorSDK/DlContent/Car/"

    fun getDlContentsFilePath(contentId: String, type: DlcType): String {
        val filePath = when (type) {
            DlcType.SOUND -> soundDlcDir + contentId + ".dlc"
            DlcType.CAR_ICON -> carDlcDir + contentId + ".dlc"
        }

        return filePath
    }
}
