package renbeza.dialog

import androidx.compose.runtime.DisposableEffectResult

/**
 * Dismisses the dialog and disposes its composition when the effect leaves the composition.
 */
internal class DialogDisposable(
    private val dialog: RenbezaBottomSheet,
) : DisposableEffectResult {
    /**
     * Dismisses the window first, then releases its content composition.
     */
    override fun dispose() {
        dialog.apply {
            dismiss()
            disposeComposition()
        }

    }
}
