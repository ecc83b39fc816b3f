/*
 * Reads the focus item index from the panel states on each call.
 */
package navi.drive.view

internal class FocusItemIndexGetter(
    private val states: DrivePanelStates,
) : () -> Int {
    override fun invoke(): Int {
        return states.rgStateHolder.focusItemIndex
    }
}
