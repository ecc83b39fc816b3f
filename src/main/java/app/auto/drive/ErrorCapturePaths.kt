/*
 * Builds the two error-capture directory paths by appending fixed folder names to sdkDataDir.
 */
package app.auto.drive

import app.core.SettingsStore

class ErrorCapturePaths(autoSettingRepository: SettingsStore) {
    private val sdkDataDir = autoSettingRepository.sdkDataDir

    val errorCaptureDir = "${sdkDataDir}ErrorCapture/"
    val errorCaptureInfoDir = "${sdkDataDir}ErrorCaptureInfo/"
}
