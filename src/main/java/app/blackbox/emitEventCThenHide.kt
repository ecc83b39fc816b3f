/*
 * Suspending extension that calls emitEventC first and hides only afterwards.
 */
package app.blackbox

internal suspend fun OppositeGuideViewModel.emitEventCThenHide() {
    emitEventC()
    hide()
}
