/*
 * Holds the view model and, when invoked, calls its hide method and does nothing else.
 */
package app.blackbox

private class HidePanelTask(
    private val viewModel: OppositeGuideViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.hide()
    }
}
