/*
 * Singleton callback that accepts a link state and does nothing with it.
 */
package app.drive4

import app.drive.ui.UiState

private object LinkStateNoOpHandler : Function1<UiState.LinkState, Unit> {
    override fun invoke(it: UiState.LinkState) {
    }
}
