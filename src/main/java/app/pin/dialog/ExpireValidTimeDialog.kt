/*
 * Shows a single-button dialog with a caller-supplied title; tapping the button runs onConfirm.
 */
package app.pin.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import renbeza.button.RenbezaButtons
import renbeza.dialog.RenbezaCommonDialogLayout

@Composable
fun ExpireValidTimeDialog(modifier:Modifier=Modifier, title:String="", onConfirm:()->Unit={}){
  // Modifier.weight(1f) compiles only because the positiveButton slot lambda has a Row or Column
  // scope receiver.
  RenbezaCommonDialogLayout(modifier,header = ExpireValidTimeComposables.icon,title=title,positiveButton={
    RenbezaButtons.PrimaryH52(onConfirm,Modifier.weight(1f),content=ExpireValidTimeComposables.confirmLambda)
  })
}
