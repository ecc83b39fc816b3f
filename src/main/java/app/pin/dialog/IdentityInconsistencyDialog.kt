/*
 * Shows a single-button dialog whose title is a fixed string resource and whose message comes from
 * the caller; the button invokes onConfirm.
 */
package app.pin.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources2.StringIds
import renbeza.button.RenbezaButtons
import renbeza.dialog.RenbezaCommonDialogLayout
import androidx.compose.ui.res.stringResource

@Composable
fun IdentityInconsistencyDialog(modifier:Modifier=Modifier,onConfirm:()->Unit={},message:String=""){
  // stringResource reads the current configuration, so the title follows locale changes on
  // recomposition.
  RenbezaCommonDialogLayout(modifier,header = IdentityInconsistencyComposables.icon,title=stringResource(StringIds.base_cannot_be_set),message=message, positiveButton = {
    RenbezaButtons.PrimaryH52(onConfirm,modifier=Modifier.weight(1f),content=IdentityInconsistencyComposables.confirmLambda)
  })
}
