/*
 * Shows the success notification for a sent error report.
 */
package app.autodrive

import app.core.AppEnvironment

class ErrorReportNotifier(private val autoAppRepository: AppEnvironment) {
    operator fun invoke() {
        autoAppRepository.showErrorReportSuccessNotification()
    }
}
