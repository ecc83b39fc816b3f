/*
 * When invoked, passes the banner's current isExpanded value to its own expandView method.
 */
package electro.main.view

import app.checkpoint.MainEventBanner

internal class ToggleExpandAction(
    private val mainBanner: MainEventBanner,
) : Function0<Unit> {
    override fun invoke() {
        mainBanner.expandView(mainBanner.isExpanded)
    }
}
