/*
 * Suspending extension that calls emitEventM first and hides only afterwards.
 */
package app.blackbox

internal suspend fun OppositeGuideViewModel.emitEventMThenHide() {
    emitEventM()
    hide()
}
