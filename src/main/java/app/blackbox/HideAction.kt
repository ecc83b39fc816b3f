/*
 * Callable whose only effect is hiding the view model when invoked.
 */
package app.blackbox

class HideAction(
    private val viewModel: OppositeGuideViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.hide()
    }
}
