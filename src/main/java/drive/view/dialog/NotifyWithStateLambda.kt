/*
 * Binds one theme to a theme action callback, giving a no-argument function that reports that
 * theme as selected.
 */
package drive.view.dialog

import app.drive.model.ScreenAction
import app.theme.ThemeType

private class NotifyWithStateLambda(
    private val onAction: (ScreenAction.ThemeAction) -> Unit,
    private val theme: ThemeType
) : () -> Unit {
    override fun invoke() = onAction(ScreenAction.ThemeAction.OnSelectTheme(theme))
}
