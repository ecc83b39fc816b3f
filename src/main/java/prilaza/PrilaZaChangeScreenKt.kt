/*
 * Runs a PIN change flow for the family lock number as a Compose screen driven by state from
 * PrilaZaChangeViewModel. The screen shows one of three keypad scenes picked by state.scene, lays
 * a bottom-sheet dialog picked by state.dialog over it, and turns state.action into the caller's
 * done, error or cancel callback. Each keypad scene keeps its typed digits in a remembered list
 * and passes the full list to verifyPin once it reaches the scene's pinSize. The forgot-PIN and
 * locked paths start an identity reset through one activity-result launcher, whose result is
 * mapped back into callbacks or a mismatch dialog. A page event is logged as each scene, and the
 * reset popup, is composed.
 */
package prilaza

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import analytics.tiara.LogTiara
import analytics.tiara.params.TiaraEventParams as TiaraPage
import app.identity2.ResetScreenContract
import app.identity2.VerificationResult
import app.pin.dialog.IdentityInconsistencyDialog
import app.pin.dialog.PrilaZaConfirmFailExceedDialog
import app.pin.keypad.PinContent
import app.pin.keypad.PinFamilyKeypad
import app.resources2.R
import app.zenvilin.RenbezaAppBars
import com.airbnb.mvrx.compose.collectAsState
import logging.AnalyticsAdapter
import logging.TiaraLogger.logTiara
import renbeza.button.RenbezaButtons
import renbeza.button.RenbezaIconButton
import renbeza.dialog.RenbezaBottomSheetDialog
import renbeza.dialog.RenbezaCommonDialogLayout
import renbeza.icon.RenbezaIcons
import scaffold.RenbezaScaffold

/**
 * Entry composable for the PIN change flow. The three trailing callbacks default to no-ops, so a
 * caller that omits them gets no notice of completion, error or cancel.
 */
@Composable
fun PrilaZaChangeScreen(
    prilaZaChangeViewModel: PrilaZaChangeViewModel,
    analyticsAdapter: AnalyticsAdapter,
    onIdentityVerificationSuccess: (String) -> Unit,
    onDone: () -> Unit = {},
    onError: (Throwable) -> Unit = {},
    onCancel: () -> Unit = {},
) {
    // Reading state through a delegate makes this composable recompose whenever the view model
    // state changes, which runs both when blocks below again.
    val state by prilaZaChangeViewModel.collectAsState()
    // Registered once for the composition and shared by the locked dialog and the reset-confirm
    // dialog, so both routes to identity reset end in this same result handling.
    val resetPassLauncher =
        rememberLauncherForActivityResult(
            contract = ResetScreenContract(),
            onResult = {
                when (it) {
                    is VerificationResult.Failed -> {
                        // A Failed result carries no throwable that is used here, so a bare
                        // Exception is passed to onError.
                        onError(Exception())
                    }
                    is VerificationResult.Success -> {
                        // A Success without a hashId fires no callback at all, and the screen
                        // stays as it is.
                        it.hashId?.let { hashId ->
                            onIdentityVerificationSuccess(hashId)
                        }
                    }
                    is VerificationResult.Inconsistency -> {
                        // An inconsistency does not leave the screen; it sets the Mismatch dialog,
                        // and every way out of that dialog below ends in onCancel.
                        prilaZaChangeViewModel.setDialog(PinDialog.Mismatch(it.message))
                    }
                    else -> {
                        // Any result not matched above is treated as the user backing out.
                        onCancel()
                    }
                }
            },
        )



    // At most one scene is rendered per composition; any other scene value shows no keypad, though
    // a dialog may still appear.
    when (val scheme = state.scene) {
        is PinScene.SettingPinConfirmScene -> {
            LogTiara(
                analyticsAdapter,
                TiaraPage("가족계정관리_가족잠금번호설정_한번더"),
            )
            // verifyPin receives the current scene object along with the digits, which ties each
            // entry to the step it was typed in.
            SettingPinConfirmScene(
                scene = scheme,
                onVerified = {
                    prilaZaChangeViewModel.verifyPin(scheme, it)
                },
                onClose = onCancel,
            )
        }
        is PinScene.EnterPinScene -> {
            LogTiara(
                analyticsAdapter,
                TiaraPage("가족계정관리_기존가족잠금번호입력"),
            )
            // Unlike the two setting scenes, this one has a forgot link; tapping it logs a click
            // event and opens the ResetConfirm dialog instead of leaving the screen.
            EnterPinScene(
                scene = scheme,
                onVerified = {
                    prilaZaChangeViewModel.verifyPin(scheme, it)
                },
                onForgot = {
                    logTiara(
                        analyticsAdapter,
                        "가족계정관리_기존가족잠금번호입력_잠금번호재설정",
                    )
                    prilaZaChangeViewModel.setDialog(PinDialog.ResetConfirm)
                },
                onClose = onCancel,
            )
        }
        is PinScene.SettingPinScene -> {
            LogTiara(
                analyticsAdapter,
                TiaraPage("가족계정관리_가족잠금번호설정"),
            )
            // Digits from the first setting step go to verifyPin in the same way as the other
            // steps, with this scene passed alongside them.
            SettingPinScene(
                scene = scheme,
                onVerified = {
                    prilaZaChangeViewModel.verifyPin(scheme, it)
                },
                onClose = onCancel,
            )
        }
        else -> {
            // do nothing
        }
    }
    // The dialog is composed after the scene, so the bottom sheet sits over whichever keypad is
    // showing; None and unmatched values show nothing.
    when (val dialog = state.dialog) {
        is PinDialog.ResetNeeded -> {
            // Dismissing the locked sheet sets the Cancel action rather than calling onCancel
            // directly, so the exit goes through the action effect at the end of this function.
            RenbezaBottomSheetDialog(
                onDismissRequest = { prilaZaChangeViewModel.setAction(PinAction.Cancel) },
            ) {
                // Confirm is given the shared launcher to start identity reset; dismiss is given
                // the view model through CancelPinChangeAction.
                PinLockedDialog(
                    modifier = Modifier,
                    onConfirm =
                        ValidationRetryAction(
                            analytics = analyticsAdapter,
                            launcher = resetPassLauncher,
                        ),
                    onDismiss =
                        CancelPinChangeAction(
                            analytics = analyticsAdapter,
                            viewModel = prilaZaChangeViewModel,
                        ),
                )
            }
        }
        is PinDialog.Exceeded -> {
            // Dismissing first returns to the setting scene and only then clears the dialog, so
            // the user starts PIN setting again rather than staying where they were.
            RenbezaBottomSheetDialog(
                onDismissRequest = {
                    prilaZaChangeViewModel.backToSettingPinScene()
                    prilaZaChangeViewModel.setDialog(PinDialog.None)
                },
            ) {
                // The confirm button gets ResetToSettingPin with the view model; only the dismiss
                // path above spells its steps out here.
                PrilaZaConfirmFailExceedDialog(
                    onConfirm =
                        ResetToSettingPin(
                            viewModel = prilaZaChangeViewModel,
                        ),
                )
            }
        }
        is PinDialog.Mismatch -> {
            // Dismissing and confirming the mismatch sheet both end the flow with onCancel.
            RenbezaBottomSheetDialog(onDismissRequest = onCancel) {
                // A null message is shown as an empty string.
                IdentityInconsistencyDialog(message = dialog.message.orEmpty(), onConfirm = onCancel)
            }
        }
        is PinDialog.ResetConfirm -> {
            // The reset popup page event is logged as part of composing this branch, before the
            // sheet itself.
            LogTiara(
                analyticsAdapter,
                TiaraPage("가족잠금번호_재설정_팝업"),
            )
            // Dismissing only clears the dialog, which leaves the current scene and its typed
            // digits in place.
            RenbezaBottomSheetDialog(onDismissRequest = { prilaZaChangeViewModel.setDialog(PinDialog.None) }) {
                // Confirm receives the launcher and the view model so it can start identity reset;
                // cancel receives only the view model.
                ResetPinDialog(
                    modifier = Modifier,
                    onConfirm =
                        ConfirmResetAction(
                            tiara = analyticsAdapter,
                            launcher = resetPassLauncher,
                            prilaZaChangeViewModel = prilaZaChangeViewModel,
                        ),
                    onDismiss =
                        CancelResetAction(
                            tiara = analyticsAdapter,
                            prilaZaChangeViewModel = prilaZaChangeViewModel,
                        ),
                )
            }
        }
        else -> {
            // do nothing
        }
    }

    // This runs once for each newly set action, not on every recomposition.
    LaunchedEffect(state.action) {
        // Success, Failed and Cancel map one-to-one onto onDone, onError with the carried
        // throwable, and onCancel; any other action fires nothing.
        when (val action = state.action) {
            is PinAction.Success -> {
                onDone.invoke()
            }
            is PinAction.Failed -> {
                onError.invoke(action.throwable)
            }
            is PinAction.Cancel -> {
                onCancel.invoke()
            }
            else -> {
                // do nothing
            }
        }
    }
}

/**
 * Keypad scene for entering the existing PIN. Digits build up in a local list until scene.pinSize,
 * and the full list is then sent to onVerified. A change in scene.failCount empties the list so
 * the user types again from scratch. An optional fail message and a reset-PIN button are shown
 * around the dots.
 */
@Composable
private fun EnterPinScene(
    modifier: Modifier = Modifier,
    scene: PinScene.EnterPinScene = PinScene.EnterPinScene(),
    onVerified: (List<String>) -> Unit = {
    },
    onForgot: () -> Unit = {},
    onClose: () -> Unit = {},
) {
    // Kept with remember, so the digits survive recomposition but are dropped if this scene leaves
    // composition.
    val pin = remember { mutableStateListOf<String>() }
    // Clear the entered digits whenever a new failure is reported
    LaunchedEffect(scene.failCount) {
        pin.clear()
    }
    RenbezaScaffold(
        modifier = modifier,
        topBar = {
            RenbezaAppBars.Flat(
                navigationIcon = {
                    RenbezaIconButton(
                        onClick = onClose,
                        iconResId = RenbezaIcons.Close,
                    )
                },
            )
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            // The keypad is pinned to the bottom of the Box at a fixed height and drawn before the
            // Column, so the Column is composed on top of it.
            PinFamilyKeypad(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(330.dp),
                onKeyClick = { putDigit ->
                    if (pin.size >= scene.pinSize) {
                        // Once the entry is full, further key presses are ignored until a delete
                        // or a clear makes room; with pinSize 4, a fifth press returns here and
                        // the list stays at four.
                        return@PinFamilyKeypad
                    }
                    pin.add(putDigit)
                    if (pin.size == scene.pinSize) {
                        // This fires only on the press that makes the size equal pinSize. It
                        // receives the live state list rather than a copy, so the later clear by
                        // the failCount effect changes that same list.
                        onVerified(pin)
                    }
                },
                onDeleteClick = {
                    if (pin.isNotEmpty()) {
                        // Guarded so that delete on an empty entry does nothing instead of
                        // throwing from removeLast.
                        pin.removeLast()
                    }
                },
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) lets PinContent take the Column height that is left after the fixed
                // Spacer below.
                PinContent(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = 20.dp),
                    topContent = {
                        Image(painter = painterResource(id = R.drawable.img_family_pin), contentDescription = null)
                    },
                    title = stringResource(id = R.string.home_family_passcode_change_origin_passcode_title),
                    middleContent =
                        if (scene.failMessage != null) {
                            { FailMessageText(scene)() }
                        } else {
                            // With no failMessage the middle slot is null, so nothing is shown
                            // between the title and the dots.
                            null
                        },
                    filled = pin,
                    dotCount = scene.pinSize,
                    bottomContent = {
                        ResetPasscodeButton(onClick = onForgot)()
                    },
                )
                // The Spacer is unweighted, so it is measured first and the weighted PinContent
                // fills the space above it.
                Spacer(modifier = Modifier.height(278.dp))
            }
        }
    }
}

/**
 * Sheet content for the locked state: an image, plus a title and subtitle from resources. A
 * primary confirm button and an outlined cancel button share the row evenly through weight(1f).
 */
@Composable
private fun PinLockedDialog(
    modifier: Modifier = Modifier,
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    val title = stringResource(id = R.string.family_pin_reset_needed_dialog_title)
    val description = stringResource(id = R.string.family_pin_reset_needed_dialog_subtitle)
    RenbezaCommonDialogLayout(
        modifier = modifier,
        header = {
            Image(painter = painterResource(id = R.drawable.img_family_pin), contentDescription = null)
        },
        title = title,
        message = description,
        positiveButton = {
            RenbezaButtons.PrimaryH52(
                modifier = Modifier.weight(1f),
                onClick = onConfirm,
                content = { Text(text = stringResource(id = R.string.lc012)) },
            )
        },
        negativeButton = {
            RenbezaButtons.OutlinedH52(
                modifier = Modifier.weight(1f),
                onClick = onDismiss,
                content = { Text(text = stringResource(id = R.string.mysubway_btn_cancel)) },
            )
        },
    )
}

/**
 * Sheet content that asks whether to reset the PIN. It uses the same layout as PinLockedDialog and
 * differs only in its strings and its confirm label.
 */
@Composable
private fun ResetPinDialog(
    modifier: Modifier = Modifier,
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    val title = stringResource(id = R.string.home_family_passcode_change_reset_passcode_title)
    val description = stringResource(id = R.string.home_family_passcode_change_reset_passcode_subtitle)
    RenbezaCommonDialogLayout(
        modifier = modifier,
        header = {
            Image(painter = painterResource(id = R.drawable.img_family_pin), contentDescription = null)
        },
        title = title,
        message = description,
        positiveButton = {
            RenbezaButtons.PrimaryH52(
                modifier = Modifier.weight(1f),
                onClick = onConfirm,
                content = { Text(text = stringResource(id = R.string.reset)) },
            )
        },
        negativeButton = {
            RenbezaButtons.OutlinedH52(
                modifier = Modifier.weight(1f),
                onClick = onDismiss,
                content = { Text(text = stringResource(id = R.string.mysubway_btn_cancel)) },
            )
        },
    )
}

/**
 * Keypad scene for typing the new PIN a second time. Input follows the same rules as
 * EnterPinScene: digits stop at pinSize, onVerified gets the full list, and a change in failCount
 * clears it. It has no reset button, and its error line shows whenever failCount is non-zero
 * rather than depending on a message.
 */
@Composable
private fun SettingPinConfirmScene(
    modifier: Modifier = Modifier,
    scene: PinScene.SettingPinConfirmScene = PinScene.SettingPinConfirmScene(),
    onVerified: (List<String>) -> Unit = {
    },
    onClose: () -> Unit = {},
) {
    val pin = remember { mutableStateListOf<String>() }
    // Clear the entered digits whenever a new failure is reported
    LaunchedEffect(scene.failCount) {
        pin.clear()
    }
    RenbezaScaffold(
        modifier = modifier,
        topBar = {
            RenbezaAppBars.Flat(
                navigationIcon = {
                    RenbezaIconButton(
                        onClick = onClose,
                        iconResId = RenbezaIcons.Close,
                    )
                },
            )
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            PinFamilyKeypad(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(330.dp),
                onKeyClick = { putDigit ->
                    if (pin.size >= scene.pinSize) {
                        return@PinFamilyKeypad
                    }
                    pin.add(putDigit)
                    if (pin.size == scene.pinSize) {
                        // The same live list as in EnterPinScene; the failCount effect above is
                        // what empties it after a wrong confirmation.
                        onVerified(pin)
                    }
                },
                onDeleteClick = {
                    if (pin.isNotEmpty()) {
                        pin.removeLast()
                    }
                },
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                PinContent(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = 20.dp),
                    topContent = {
                        Image(painter = painterResource(id = R.drawable.img_family_pin), contentDescription = null)
                    },
                    title = stringResource(id = R.string.base_passcode_enter_again),
                    middleContent =
                        if (scene.failCount != 0) {
                            { Text(text = "틀렸어요. 다시 입력해 주세요.") }
                        } else {
                            // A failCount of zero means no failure has been reported yet, so the
                            // middle slot stays empty.
                            null
                        },
                    filled = pin,
                    dotCount = scene.pinSize,
                )
                Spacer(modifier = Modifier.height(278.dp))
            }
        }
    }
}

/**
 * First step of setting a new PIN. It uses the same keypad rules as the other scenes but has no
 * effect keyed on failCount, so nothing here clears the list after onVerified. Its title comes
 * from scene.titleResource, and an intro text always fills the middle slot.
 */
@Composable
private fun SettingPinScene(
    modifier: Modifier = Modifier,
    scene: PinScene.SettingPinScene = PinScene.SettingPinScene(),
    onVerified: (List<String>) -> Unit = {
    },
    onClose: () -> Unit = {},
) {
    // Remembered without keys, so this list is emptied only by delete presses or by the scene
    // leaving composition.
    val pin = remember { mutableStateListOf<String>() }
    RenbezaScaffold(
        modifier = modifier,
        topBar = {
            RenbezaAppBars.Flat(
                navigationIcon = {
                    RenbezaIconButton(
                        onClick = onClose,
                        iconResId = RenbezaIcons.Close,
                    )
                },
            )
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            PinFamilyKeypad(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(330.dp),
                onKeyClick = { putDigit ->
                    if (pin.size >= scene.pinSize) {
                        return@PinFamilyKeypad
                    }
                    pin.add(putDigit)
                    if (pin.size == scene.pinSize) {
                        // After this fires the list stays full, so further key presses hit the
                        // guard above until digits are deleted.
                        onVerified(pin)
                    }
                },
                onDeleteClick = {
                    if (pin.isNotEmpty()) {
                        pin.removeLast()
                    }
                },
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Unlike the other two scenes, the middle slot here is never null.
                PinContent(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = 20.dp),
                    topContent = {
                        Image(painter = painterResource(id = R.drawable.img_family_pin), contentDescription = null)
                    },
                    title = stringResource(id = scene.titleResource),
                    middleContent = {
                        Text(text = stringResource(id = R.string.home_family_passcode_change_password_intro_text))
                    },
                    filled = pin,
                    dotCount = scene.pinSize,
                )
                // The same fixed Spacer as in the other scenes, which leaves the rest of the
                // Column to PinContent's weighted area.
                Spacer(modifier = Modifier.height(278.dp))
            }
        }
    }
}
