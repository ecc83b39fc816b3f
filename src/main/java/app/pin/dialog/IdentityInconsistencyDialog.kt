package app.pin.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources2.StringIds
import renbeza.button.RenbezaButtons
import renbeza.dialog.RenbezaCommonDialogLayout
import androidx.compose.ui.res.stringResource

@Composable
fun IdentityInconsistencyDialog(modifier:Modifier=Modifier,onConfirm:()->Unit={},message:String=""){
  // The title is fixed, while the caller supplies the message, which defaults to empty. The single
  // confirm button fills the button row.
  RenbezaCommonDialogLayout(modifier,icon= IdentityInconsistencySingletons.lambda1,title=stringResource(StringIds.base_cannot_be_set),message=message, contentForButton = {
    RenbezaButtons.PrimaryH52(onConfirm,modifier=Modifier.weight(1f),content=IdentityInconsistencySingletons.lambda2)
  })
}
