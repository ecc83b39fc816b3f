/*
 * Callable that only hides the OppositeGuideViewModel when invoked.
 */
package app.blackbox

class CancelAction(
    private val viewModel: OppositeGuideViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.hide()
    }
}
