package pin.management

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringIds
import com.airbnb.mvrx.compose.collectAsState
import logging.AnalyticsAdapter

/**
 * The PIN management screen: it first checks the PIN status, then shows whether the PIN guards
 * easy payment (a switch that asks before changing it) and a PIN reset button. A failed request
 * goes to onError; back goes to onCancel.
 */
@Composable
fun PinManagementScreen(
    viewModel: PinSettingsViewModel,
    onCancel: () -> Unit,
    onError: (Throwable) -> Unit,
    repository: AnalyticsAdapter,
) {
    val state by viewModel.collectAsState()
    BackHandler(onBack = onCancel)

    when (val scene = state.scene) {
        is PinScene.CheckPinStatusScene -> {
            // Fetched once; the status then lands in this scene and the management scene follows.
            LaunchedEffect(scene.pinStatusResponse) {
                val status = scene.pinStatusResponse
                if (status == null) {
                    viewModel.fetchPinStatus(scene)
                } else {
                    viewModel.setScene(PinScene.ManagementScene(status.easyPay))
                }
            }
        }
        is PinScene.ManagementScene -> {
            Column(
                modifier = Modifier.fillMaxSize().padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    PinManagementComposables.passcodeTitleLambda(this)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    PinManagementComposables.infoIconLambda()
                    Switch(
                        checked = scene.easyPay,
                        onCheckedChange = { viewModel.setDialog(PinDialog.EasyPayDialog) },
                    )
                }
                TextButton(onClick = { viewModel.setDialog(PinDialog.ResetPinDialog) }) {
                    Text(text = stringResource(StringIds.base_passcode_reset))
                }
            }
        }
    }

    val dismiss = { viewModel.setDialog(PinDialog.None) }
    when (val dialog = state.dialog) {
        PinDialog.None -> Unit
        PinDialog.EasyPayDialog -> {
            val easyPay = (state.scene as? PinScene.ManagementScene)?.easyPay ?: false
            AlertDialog(
                onDismissRequest = dismiss,
                text = { Text(text = stringResource(StringIds.base_passcode_setup_passcode)) },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.updatePinSetting(!easyPay)
                        dismiss()
                    }) { PinManagementComposables.yesButtonLambda(this) }
                },
                dismissButton = { TextButton(onClick = dismiss) { PinManagementComposables.noButtonLambda(this) } },
            )
        }
        PinDialog.ResetPinDialog -> {
            AlertDialog(
                onDismissRequest = dismiss,
                text = { Text(text = stringResource(StringIds.base_passcode_reset)) },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.deletePin()
                        dismiss()
                    }) { PinManagementComposables.yesButtonLambda(this) }
                },
                dismissButton = { TextButton(onClick = dismiss) { PinManagementComposables.noButtonLambda(this) } },
            )
        }
        is PinDialog.IdentityWarningDialog -> {
            AlertDialog(
                onDismissRequest = dismiss,
                text = { Text(text = dialog.message) },
                confirmButton = { TextButton(onClick = dismiss) { PinManagementComposables.yesButtonLambda(this) } },
            )
        }
    }

    val action = state.action
    LaunchedEffect(action) {
        if (action is PinOutcome.Fail) onError(action.throwable)
    }
}
