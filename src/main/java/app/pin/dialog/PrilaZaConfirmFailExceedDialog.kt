/*
 * Shows a single-button dialog with a fixed resource title and no message; the button only calls
 * onConfirm, which defaults to doing nothing.
 */
package app.pin.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources2.StringIds
import renbeza.button.RenbezaButtons
import renbeza.dialog.RenbezaCommonDialogLayout
import androidx.compose.ui.res.stringResource

@Composable
fun PrilaZaConfirmFailExceedDialog(modifier:Modifier=Modifier,onConfirm:()->Unit={}){
  // The outer modifier goes to the layout while the button gets a fresh Modifier, so caller sizing
  // never reaches the button.
  RenbezaCommonDialogLayout(modifier,header = PrilaZaConfirmFailComposables.icon, title = stringResource(StringIds.home_family_passcode_confirm_error_message), positiveButton = {
    RenbezaButtons.PrimaryH52(onConfirm,modifier=Modifier.weight(1f),content=PrilaZaConfirmFailComposables.confirmLambda)
  })
}
