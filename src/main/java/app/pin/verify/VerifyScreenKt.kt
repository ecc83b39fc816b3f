/*
 * Shows a PIN verification screen. Digits are collected from a keypad and a complete entry is
 * handed to the verify view model. The screen then reacts to that model's state with bottom
 * sheets, a launch of an identity verification flow through an activity-result contract, and a
 * one-shot success callback. VerifyScreen reads one UI state with three parts: scene drives the
 * main content, dialog picks at most one bottom sheet, and action triggers onSuccess. Closing a
 * sheet either sets dialog back to NoneDialog or ends the screen through onCanceled. EnterPinScene
 * keeps the typed digits in local state and clears them whenever the scene's keypadInfo changes.
 */
package app.pin.verify

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.identity2.IdentityVerificationArgs
import app.identity2.PinType
import app.identity2.ResetScreenContract
import app.identity2.VerificationMode
import app.identity2.VerificationResult
import app.zenvilin.RenbezaAppBars
import app.pin.PinViewModel
import app.pin.dialog.IdentityInconsistencyDialog
import app.pin.dialog.ResetPinInfoDialog
import app.pin.keypad.PinContent
import app.pin.keypad.PinKeypad
import app.pin.keypad.RoundedOutlinedButton
import app.resources2.DrawableIds
import app.resources2.StringIds
import core.compose.stringResourceFormat
import com.airbnb.mvrx.compose.collectAsState
import renbeza.button.RenbezaButtons
import renbeza.dialog.RenbezaBottomSheetDialog
import renbeza.dialog.RenbezaCommonDialogLayout
import scaffold.RenbezaScaffold
import unnamed.ThemeTokens

/**
 * Dialogs and the identity flow are driven only through verifyViewModel.setDialog. pinViewModel is
 * touched only when identity verification succeeds, so the screen hands off to new PIN entry
 * instead of calling onSuccess.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun VerifyScreen(
    onFail: (Throwable) -> Unit,
    onCanceled: () -> Unit,
    onSuccess: () -> Unit,
    pinViewModel: PinViewModel,
    verifyViewModel: VerifyPinViewModel,
) {
    // Scene, dialog and action are all read from this one collected state, and the screen
    // recomposes whenever the view model publishes a new state.
    val verifyUiState by verifyViewModel.collectAsState()

    // 최초 진입시에만 안내 dialog가 표출되도록 startedFlag로 제한 한다.
    var startedFlag by rememberSaveable {
        // Because rememberSaveable is used, the flag survives rotation and state restore, so the
        // info sheet is not shown a second time after a configuration change.
        mutableStateOf(false)
    }

    // 3. 통합인증 진입 수단
    val launcher = rememberLauncherForActivityResult(ResetScreenContract(), onResult = {
        when (it) {
            is VerificationResult.Failed -> {
                // Any detail carried by the failed result is dropped, and onFail always receives a
                // new Exception with no message.
                onFail(Exception())
            }

            is VerificationResult.Inconsistency -> {
                // The screen stays open and the warning sheet shows the result's message.
                // Confirming or dismissing that sheet then cancels the screen.
                verifyViewModel.setDialog(DialogState.IdentityWarningDialog(it.message))
            }

            is VerificationResult.Success -> {
                // verify 통과 후 새 pin 입력으로 이동 한다
                pinViewModel.setPinType(PinType.PinValidationAgreementNeeded(it.hashId))
            }

            else -> {
                // Any result not matched above ends the screen through onCanceled.
                onCanceled()
            }
        }
    })

    // Only EnterPinScene draws content here, and any other scene value renders nothing in this
    // block.
    when (val scene = verifyUiState.scene) {
        is PinScene.EnterPinScene -> {
            if (!startedFlag) {
                // The Unit key runs the block once while this branch is in composition. Setting
                // startedFlag to true removes the branch on the next recomposition, so
                // PinInfoDialog is requested only on the first entry.
                LaunchedEffect(key1 = Unit, block = {
                    verifyViewModel.setDialog(DialogState.PinInfoDialog)
                    startedFlag = true
                })
            }
            // Keypad layout, PIN length and the messages under the title all come from the scene
            // in view model state. The screen itself only forwards the callbacks.
            EnterPinScene(
                scene = scene,
                onResetClick = {
                    // 2. Legacy PIN -> Verify reset flow
                    verifyViewModel.setDialog(DialogState.ResetPinInfoDialog)
                },
                onPinComplete = { input ->
                    // 1. Enter Legacy PIN request
                    verifyViewModel.verifyPin(scene, input)
                },
                onClose = onCanceled
            )
        }
    }

    // 3. Unified verification screen of legacy pin
    when (val dialog = verifyUiState.dialog) {
        is DialogState.VerifyFailExceedDialog -> {
            // Dismissing this sheet cancels the whole screen, not just the sheet, because
            // onDismissRequest is onCanceled.
            RenbezaBottomSheetDialog(
                onDismissRequest = onCanceled
            ) {
                // The identity flow is launched and the dialog is cleared in the same click, so no
                // sheet is showing when the launcher's result arrives.
                VerifyFailExceedDialog(
                    onVerify = {
                        launcher.launch(
                            IdentityVerificationArgs(
                                identityType = VerificationMode.Validation,
                                purpose = "identity"
                            )
                        )
                        verifyViewModel.setDialog(DialogState.NoneDialog)
                    },
                    onCancel = onCanceled
                )
            }
        }

        is DialogState.IdentityWarningDialog -> {
            // Dismissing and confirming both end the screen, so there is no way to retry PIN entry
            // from this state.
            RenbezaBottomSheetDialog(onDismissRequest = onCanceled) {
                IdentityInconsistencyDialog(
                    message = dialog.message,
                    onConfirm = onCanceled
                )
            }
        }

        is DialogState.ResetPinInfoDialog -> {
            // Dismissing this sheet only closes it, and the user stays on PIN entry.
            RenbezaBottomSheetDialog(onDismissRequest = { verifyViewModel.setDialog(DialogState.NoneDialog) }) {
                // Confirm starts the same identity validation launch as the exceed dialog. Cancel
                // only clears the dialog.
                ResetPinInfoDialog(onCancel = {
                    verifyViewModel.setDialog(DialogState.NoneDialog)
                }, onConfirm = {
                    launcher.launch(
                        IdentityVerificationArgs(
                            identityType = VerificationMode.Validation,
                            purpose = "identity"
                        )
                    )
                    verifyViewModel.setDialog(DialogState.NoneDialog)
                })
            }
        }

        is DialogState.PinInfoDialog -> {
            // Dismissing the sheet and pressing its button both set dialog back to NoneDialog.
            RenbezaBottomSheetDialog(onDismissRequest = { verifyViewModel.setDialog(DialogState.NoneDialog) }) {
                PinInfoDialog(onClose = {
                    verifyViewModel.setDialog(DialogState.NoneDialog)
                })
            }
        }
        else -> {}
    }

    // This runs from an effect keyed to the action, so it is called once per Success action
    // rather than on every recomposition.
    if (verifyUiState.action is ResultState.Success) {
        // The effect is keyed to the action value, so a new Success that is not equal to the
        // previous one runs onSuccess again. An equal value keeps the running effect and does not
        // call onSuccess twice.
        LaunchedEffect(key1 = verifyUiState.action) {
            onSuccess()
        }
    }
}

/**
 * Single-button sheet that explains how to enter the existing PIN. Its default onClose does
 * nothing, so callers must pass one to close it.
 */
@Composable
private fun PinInfoDialog(
    onClose: () -> Unit = { },
) {
    // PIN 번호 입력방법 안내 팝업
    RenbezaCommonDialogLayout(header = {
        BannerMBlackBox()
    }, title = stringResource(StringIds.verify_pin_pin_info),
        message = stringResource(StringIds.verify_pin_enter_legacy_pin),
        positiveButton = {
        RenbezaButtons.PrimaryH52(modifier = Modifier.weight(1f),
            onClick = onClose,
            content = {
                Text(text = stringResource(StringIds.verify_pin_enter_legacy_pin_confirm))
            })
    })
}

/**
 * Two-button sheet for the state where the PIN must be reset. Each button takes weight 1f, so both
 * share the row width equally.
 */
@Composable
private fun VerifyFailExceedDialog(
    onVerify: () -> Unit = { },
    onCancel: () -> Unit = { },
) {
    RenbezaCommonDialogLayout(header = {
        BannerMBlackBox()
    }, title = stringResource(StringIds.base_passcode_reset_required),
        message = stringResource(StringIds.base_passcode_to_user_verification_for_reset),
        positiveButton = {
        RenbezaButtons.PrimaryH52(modifier = Modifier.weight(1f),
            onClick = onVerify,
            content = {
                Text(text = stringResource(StringIds.base_passcode_verify_me))
            })
    }, negativeButton = {
        RenbezaButtons.OutlinedH52(modifier = Modifier.weight(1f),
            onClick = onCancel,
            content = {
                Text(text = stringResource(StringIds.base_passcode_cancel))
            })
    })
}

/**
 * Draws the close bar, a bottom-anchored keypad and the dot indicator with its messages. All state
 * lives in the local pinList, and the scene is only read.
 */
@Composable
private fun EnterPinScene(
    modifier: Modifier = Modifier,
    scene: PinScene.EnterPinScene = PinScene.EnterPinScene(),
    onResetClick: () -> Unit = {},
    onPinComplete: (List<String>) -> Unit = {},
    onClose: () -> Unit = {},
) {
    // Because plain remember is used, typed digits are lost on configuration change. The snapshot
    // list makes PinContent redraw its dots on every add or remove.
    var pinList = remember {
        mutableStateListOf<String>()
    }
    // This runs on first composition and again each time the scene brings a different keypadInfo.
    // That is what resets the dots after the view model answers a completed entry.
    LaunchedEffect(key1 = scene.keypadInfo, block = {
        pinList.clear()
    })
    RenbezaScaffold(modifier = modifier, topBar = {
        RenbezaAppBars.Flat(navigationIcon = {
            Image(
                painter = painterResource(id = DrawableIds.ic_24_close_black),
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .clickable { onClose() },
                contentDescription = "navigation",
                contentScale = ContentScale.Inside
            )
        })
    }) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it), contentAlignment = Alignment.TopStart
        ) {
            // The keypad is pinned to the bottom of the box at a fixed 330dp. The column below is
            // drawn after it in the same Box.
            PinKeypad(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(330.dp),
                keypadInfo = scene.keypadInfo,
                onKeyClick = { key ->
                    if (pinList.size < scene.pinSize) {
                        // The size check above drops presses once pinSize digits are held. For
                        // example, with pinSize 6 a seventh press is ignored until a delete or a
                        // new keypadInfo frees a slot.
                        pinList.add(key)
                        if (pinList.size == scene.pinSize) {
                            // This fires only when the count reaches exactly pinSize. A copy of the
                            // state list is passed, and it is cleared here only when keypadInfo changes.
                            onPinComplete(pinList.toList())
                        }
                    }
                },
                onDeleteClick = {
                    pinList.removeLastOrNull()
                }
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The weight of 1f lets PinContent take whatever column height the 278dp spacer
                // below leaves free.
                PinContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 20.dp),
                    title = stringResource(StringIds.billing_pin_enter_pin),
                    middleContent = scene.failMessage?.let {
                        // failMessage takes precedence. verifyPinResponse is consulted only when
                        // failMessage is null.
                        @Composable {
                            Text(
                                text = it,
                                color = ThemeTokens.colors.primary5,
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center,
                                style = ThemeTokens.typography.body2
                            )
                        }
                    } ?: scene.verifyPinResponse?.let {
                        // A successful response, or no response at all, yields null, so no middle
                        // text is shown. On failure, failedAttemptCount fills the "n" placeholder,
                        // so a count of 3 puts 3 into that message.
                        if (!it.success) {
                            @Composable {
                                Text(
                                    text = stringResourceFormat(
                                        StringIds.billing_pin_enter_pin_error_count_msg,
                                        "n" to it.failedAttemptCount
                                    ),
                                    color = ThemeTokens.colors.primary5,
                                    fontSize = 14.sp,
                                    textAlign = TextAlign.Center,
                                    style = ThemeTokens.typography.body2
                                )
                            }
                        } else null
                    },
                    filled = pinList,
                    dotCount = scene.pinSize,
                    bottomContent = {
                        RoundedOutlinedButton(
                            modifier = Modifier.height(34.dp),
                            onClick = onResetClick,
                            text = stringResource(StringIds.billing_pin_reset_title)
                        )
                    }
                )
                // This fixed height reserves the lower part of the column for the keypad drawn
                // beneath it.
                Spacer(modifier = Modifier.height(278.dp))
            }
        }
    }
}
