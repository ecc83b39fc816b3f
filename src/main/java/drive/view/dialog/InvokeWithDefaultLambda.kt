/*
 * Wraps a theme action callback as a no-argument function that always sends OnClickClose.
 */
package drive.view.dialog

import app.drive.model.ScreenAction

private class InvokeWithDefaultLambda(private val onAction: (ScreenAction.ThemeAction) -> Unit) : () -> Unit {
    override fun invoke() = onAction(ScreenAction.ThemeAction.OnClickClose)
}
