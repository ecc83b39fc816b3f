/*
 * Sends the view model back to the PIN-setting scene, then clears the dialog.
 */
package prilaza

internal class ResetToSettingPin(
    private val viewModel: PrilaZaChangeViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.backToSettingPinScene()
        viewModel.setDialog(PinDialog.None)
    }
}
