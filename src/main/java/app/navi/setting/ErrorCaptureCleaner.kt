/*
 * Deletes stray error captures and reconciles the stored error report count with the files that
 * remain. invoke returns true only when more captures remain than the stored count records, and it
 * lowers the stored count when fewer remain.
 */
package app.navi.setting

import app.drive.common.FileUtils2
import app.navi.settings2.AppSettings
import app.settings3.AppSettings as NaviPreferences

class ErrorCaptureCleaner(
	private val settingRepository: AppSettings
) {
	operator fun invoke(): Boolean {
		val remainingCount: Int = pruneErrorCaptures()
		val storedCount: Int = settingRepository.errorReportItemCount
		// For example, a stored count of 3 with 5 remaining returns true without saving, while a
		// stored count of 5 with 3 remaining saves 3 and returns false.
		if (remainingCount > storedCount)
			return true
		if (remainingCount < storedCount)
			settingRepository.errorReportItemCount = remainingCount
		return false
	}

	// Deletes captures that are not a .png or have no matching info file, then returns the remaining count
	private fun pruneErrorCaptures(): Int {
		val fileList = FileUtils2.getFileList(settingRepository.errorCaptureDir)
		val size = fileList?.size ?: 0
		if (fileList == null || fileList.size == 0) {
			// An empty or missing folder writes zero through the NaviPreferences singleton rather
			// than through settingRepository.
			NaviPreferences.getInstance().setErrorReportItemCount(0)
			return 0
		} else {
			for (i in 0 until size) {
				val file = fileList[i]
				if (!file.name.endsWith(".png")) {
					FileUtils2.deleteFile(file.absolutePath)
				} else {
					// A .png is kept when a matching .info, .info2 or .info3 exists in the info
					// folder, so a.png survives if a.info2 does.
					if ((!FileUtils2.isExistsFile(settingRepository.errorCaptureInfoDir + file.name.substring(
							0,
							file.name.lastIndexOf(".")
						) + ".info")) && (!FileUtils2.isExistsFile(
							settingRepository.errorCaptureInfoDir + file.name.substring(
								0,
								file.name.lastIndexOf(".")
							) + ".info2"
						)) && (!FileUtils2.isExistsFile(settingRepository.errorCaptureInfoDir + file.name.substring(
							0,
							file.name.lastIndexOf(".")
						) + ".info3"))
					) FileUtils2.deleteFile(file.absolutePath)
				}
			}

			val remainingFiles = FileUtils2.getFileList(settingRepository.errorCaptureDir)
			if (remainingFiles == null || remainingFiles.size == 0) {
				settingRepository.errorReportItemCount = 0
				return 0
			}

			return remainingFiles.size
		}
	}
}
