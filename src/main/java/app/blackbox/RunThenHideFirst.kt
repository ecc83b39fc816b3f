/*
 * Callback wrapper that runs the given action first, then hides the guide.
 */
package app.blackbox

class RunThenHideFirst(private val action: () -> Unit, private val viewModel: OppositeGuideViewModel) : () -> Unit {
    override fun invoke() {
        action()
        viewModel.hide()
    }
}
