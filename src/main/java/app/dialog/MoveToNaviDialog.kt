package app.dialog

import android.content.Context

/**
 * Asks whether to go on to the navi; confirm and cancel report the choice.
 */
fun showMoveToNaviDialog(context: Context, onPositiveAction: () -> Unit, onNegativeAction: () -> Unit) {
    DialogBuilder.createDescOnlyDialog(
        context, null, DialogBuilder.DialogBtnType.CANCEL_CONFIRM, context.getText(R.string.move_to_navi_dialog_message),
        null, null, onNegativeAction, onPositiveAction, {}, 0L,
    ).show()
}
