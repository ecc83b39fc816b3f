/*
 * Runs a two-step PIN setup flow driven entirely by the view model's state. The screen shows
 * either the first-entry scene or the re-entry scene, depending on the scene type. Each scene
 * keeps its own typed digits and reports the full list once its length reaches the scene's
 * pinSize. The screen forwards that list to verifyPin together with the current scene. When the
 * dialog state is the exceed variant, a bottom sheet is drawn over the scene. A success result in
 * state.action is handed to the caller through onPinEntered.
 */
package prilaza

import prilaza.SettingScene.PinScene
import prilaza.SettingScene.PinConfirmScene
import prilaza.PrilaZaDialogState.ExceedDialog as DialogShown
import prilaza.PrilaZaDialogState.NoneDialog as DialogHidden
import analytics.tiara.LogTiara
import app.pin.dialog.PrilaZaConfirmFailExceedDialog
import app.pin.keypad.PinContent
import app.pin.keypad.PinFamilyKeypad
import app.resources2.R
import app.zenvilin.RenbezaAppBars as RenbezaTopAppBar
import com.airbnb.mvrx.compose.collectAsState
import logging.AnalyticsAdapter
import logging.logTiara
import renbeza.dialog.RenbezaBottomSheetDialog
import scaffold.RenbezaScaffold
import analytics.tiara.params.TiaraEventParams
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The scene, dialog and action fields of state are each handled on their own, so the dialog draws
 * over whichever scene is current, and the effect runs whatever scene is shown.
 */
@Composable
fun PrilaZaSettingScreen(
    analyticsAdapter: AnalyticsAdapter,
    prilaZaSettingViewModel: PrilaZaSettingViewModel,
    onPinEntered: (String) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // The scene is copied to a local val so Kotlin can smart-cast it in the when branches and
    // inside the lambdas that capture it.
    val state by prilaZaSettingViewModel.collectAsState()
    val currentScene = state.scene

    // Any other scene type renders no scene, but the dialog check and the effect below still run.
    when (currentScene) {
        is PinScene -> {
            // This is logged from composition whenever this branch is composed.
            LogTiara(
                analyticsAdapter,
                TiaraEventParams("\uac00\uc871\uc7a0\uae08\ubc88\ud638\uc124\uc815_\uc785\ub825"),
            )

            // verifyPin gets the scene object along with the digits, so the view model can tell
            // which step produced the entry.
            SettingPinScene(
                scene = currentScene,
                onPinEntered = { prilaZaSettingViewModel.verifyPin(currentScene, it) },
                onDismiss = {
                    analyticsAdapter.logTiara("\uac00\uc871\uc7a0\uae08\ubc88\ud638\uc124\uc815_\uc785\ub825_\ub2eb\uae30")
                    onDismiss()
                },
            )
        }

        is PinConfirmScene -> {
            // This is logged when the re-entry step is composed.
            LogTiara(
                analyticsAdapter,
                TiaraEventParams("\uac00\uc871\uc7a0\uae08\ubc88\ud638\uc124\uc815_\uc7ac\uc785\ub825"),
            )

            // The wiring matches the first step; only the scene type and the logged close event
            // differ.
            SettingPinConfirmScene(
                scene = currentScene,
                onPinEntered = { prilaZaSettingViewModel.verifyPin(currentScene, it) },
                onDismiss = {
                    analyticsAdapter.logTiara("\uac00\uc871\uc7a0\uae08\ubc88\ud638\uc124\uc815_\uc7ac\uc785\ub825_\ub2eb\uae30")
                    onDismiss()
                },
            )
        }

        else -> {}
    }

    if (state.dialog is DialogShown) {
        // Both the sheet's dismiss request and the dialog's own button make the same two calls in
        // the same order: first return to the first-entry scene, then hide the dialog.
        RenbezaBottomSheetDialog(
            onDismissRequest = {
                prilaZaSettingViewModel.backToSettingPinScene()
                prilaZaSettingViewModel.setDialog(DialogHidden)
            },
        ) {
            PrilaZaConfirmFailExceedDialog {
                prilaZaSettingViewModel.backToSettingPinScene()
                prilaZaSettingViewModel.setDialog(DialogHidden)
            }
        }
    }

    // This check runs in an effect keyed on the action, so onPinEntered is called once each time
    // the state holds a new PinSubmitAction.
    LaunchedEffect(state.action) {
        // Only a success result calls back out; any other value held in action is ignored.
        state.action.also {
            if (it is PinResult.SuccessResult) {
                onPinEntered(it.pin)
            }
        }
    }
}


/**
 * This is the first-entry step; the number of digits it collects comes from scene.pinSize.
 */
@Composable
private fun SettingPinScene(
    modifier: Modifier = Modifier,
    scene: PinScene = PinScene(),
    onPinEntered: (List<String>) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // The list lives only while this scene stays composed, so switching to the re-entry scene
    // drops it.
    val inputPins = remember { mutableStateListOf<String>() }

    RenbezaScaffold(
        modifier = modifier,
        topBar = {
            RenbezaTopAppBar.Flat {
                // Only the caller's onDismiss runs here; the parent's lambda adds the close-event
                // log before it.
                IconButton(onClick = onDismiss) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            }
        },
    ) { padding ->
        // The keypad is pinned to the bottom; the PIN content fills the space above it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // Each key press appends one digit, and the list is sent when its size equals pinSize.
            // For example, with pinSize 4 the fourth press sends the list. toList sends a copy, so
            // a later clear does not change what the view model received. Delete empties the whole
            // list rather than removing one digit.
            PinFamilyKeypad(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(330.dp),
                onKeyClick = { number ->
                    inputPins.add(number)
                    if (inputPins.size == scene.pinSize) {
                        onPinEntered(inputPins.toList())
                    }
                },
                onDeleteClick = {
                    inputPins.clear()
                },
            )

            // The column is declared after the keypad, so it is drawn above it. Its weighted
            // PinContent takes whatever height the fixed bottom spacer leaves.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
            ) {
                // filled is the live state list, so the dots update on every key press; dotCount
                // sets how many dots are drawn.
                PinContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 20.dp),
                    topContent = {
                        Icon(imageVector = Icons.Default.Lock, contentDescription = null)
                    },
                    title = stringResource(R.string.home_family_passcode_setting_title),
                    middleContent = {
                        Text(text = stringResource(R.string.home_family_passcode_setting_desc))
                    },
                    filled = inputPins,
                    dotCount = scene.pinSize,
                )
                Spacer(modifier = Modifier.height(278.dp))
            }
        }
    }
}

/**
 * This is the re-entry step. It uses the same keypad logic as the first step, and also resets its
 * digits when the failure count changes.
 */
@Composable
private fun SettingPinConfirmScene(
    modifier: Modifier = Modifier,
    scene: PinConfirmScene = PinConfirmScene(),
    onPinEntered: (List<String>) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    val inputPins = remember { mutableStateListOf<String>() }

    // This runs when the scene enters composition and again whenever failCount changes. For
    // example, after a mismatched entry moves failCount from 0 to 1, the typed digits are cleared
    // and the mismatch text appears.
    LaunchedEffect(scene.failCount) {
        inputPins.clear()
    }

    RenbezaScaffold(
        modifier = modifier,
        topBar = {
            RenbezaTopAppBar.Flat {
                IconButton(onClick = onDismiss) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            }
        },
    ) { padding ->
        // The keypad is pinned to the bottom; the PIN content fills the space above it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            PinFamilyKeypad(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(330.dp),
                onKeyClick = { number ->
                    inputPins.add(number)
                    if (inputPins.size == scene.pinSize) {
                        onPinEntered(inputPins.toList())
                    }
                },
                onDeleteClick = {
                    inputPins.clear()
                },
            )

            Column(
                modifier = Modifier
                    .fillMaxSize(),
            ) {
                PinContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 20.dp),
                    topContent = {
                        Icon(imageVector = Icons.Default.Lock, contentDescription = null)
                    },
                    title = stringResource(R.string.base_passcode_enter_again),
                    middleContent = if (scene.failCount != 0) {
                        {
                            // This text appears only when failCount is nonzero; on the first
                            // attempt middleContent is null.
                            Text(text = stringResource(R.string.base_passcode_mismatch))
                        }
                    } else {
                        null
                    },
                    filled = inputPins,
                    dotCount = scene.pinSize,
                )
                Spacer(modifier = Modifier.height(278.dp))
            }
        }
    }
}
