package app.blackbox

/**
 * Runs emitEventC, then hides the sheet.
 */
class HideRoutesCoroutine(
    private val viewModel: OppositeGuideViewModel,
) {
    suspend operator fun invoke() {
        // emitEventC is awaited first, so hiding only follows its completion.
        viewModel.emitEventC()
        viewModel.hide()
    }
}
