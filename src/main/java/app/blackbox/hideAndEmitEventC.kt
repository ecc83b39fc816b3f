/*
 * Reverses emitEventCThenHide's order: it hides the guide first, then emits event C.
 */
package app.blackbox

internal suspend fun OppositeGuideViewModel.hideAndEmitEventC() {
    hide()
    emitEventC()
}
