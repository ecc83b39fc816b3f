/*
 * Stores the given count as the error report item count in app settings.
 */
package app.errorreport.usecase

import app.navi.settings2.AppSettings

class ErrorReportCountSetter(private val settingRepository: AppSettings) {
  operator fun invoke(count:Int){
    settingRepository.errorReportItemCount = count
  }
}
