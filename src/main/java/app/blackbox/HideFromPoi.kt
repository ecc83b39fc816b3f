/*
 * Zero-argument callback that only hides the guide through the shared view model.
 */
package app.blackbox

class HideFromPoi(
    private val viewModel: OppositeGuideViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.hide()
    }
}
