/*
 * Invokable that forwards each call to the dialog state's onBack.
 */
package drive.view.dialog

import app.blackbox.DialogState

private class BackAction(private val state: DialogState) : () -> Unit {
    override fun invoke() {
        state.onBack()
    }
}
