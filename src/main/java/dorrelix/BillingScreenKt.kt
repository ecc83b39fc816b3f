/*
 * Renders the payment PIN flow in Compose from the state of a `PinEntryViewModel`. `BillingScreen`
 * reads `uiState` and works through it in three passes. First it draws the current scene: the PIN
 * keypad, a status fetch, or one of the agreement or reset bottom sheets. Then it draws any dialog
 * on top of that scene. Last, it runs a one-shot `action` inside a `LaunchedEffect`. Identity
 * verification goes through an activity-result launcher, and its result is sent back to either
 * `pinViewModel` or `billingViewModel`. The private composables below only draw UI and report user
 * input through callbacks.
 */
package dorrelix

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.kakao.t.library.user.data.model.remote.Agreement
import app.pin.PinViewModel
import app.pin.dialog.ExpireValidTimeDialog
import app.pin.dialog.IdentityInconsistencyDialog
import app.pin.dialog.ResetPinInfoDialog
import app.pin.keypad.PinContent
import app.pin.keypad.PinKeypad
import app.identity2.IdentityVerificationArgs
import app.identity2.PinType
import app.identity2.ResetScreenContract
import app.identity2.VerificationMode
import app.identity2.VerificationResult
import app.images.DrawableIds
import app.resources2.StringIds
import app.resources.provider.toast
import renbeza.button.RenbezaButtons
import checkbox.RenbezaCheckboxs as RenbezaCheckBoxes
import renbeza.dialog.RenbezaBottomSheetDialog
import renbeza.dialog.RenbezaCommonDialogLayout
import text.StyleDecorator as StyledTextRule
import text.toStyledText
import logging.AnalyticsAdapter
import logging.TiaraLogger.logTiara
import core.compose.stringResourceFormat
import analytics.tiara.LogTiara
import analytics.tiara.params.TiaraEventParams
import app.zenvilin.RenbezaAppBars
import scaffold.RenbezaScaffold
import unnamed.ThemeTokens
import com.airbnb.mvrx.compose.collectAsState

/**
 * Entry point for the flow. The caller supplies the outcome callbacks (`onCanceled`, `onSuccess`,
 * `onFail`) and the secure-flag hooks. `canSetEasyPay` only shows the skip checkbox when the
 * current scene also allows it.
 */
@Composable
fun BillingScreen(
    setSecure: () -> Unit,
    clearSecure: () -> Unit,
    onCanceled: () -> Unit,
    onSuccess: () -> Unit,
    onFail: (Throwable) -> Unit,

    pinViewModel: PinViewModel,
    billingViewModel: PinEntryViewModel,
    analyticsAdapter: AnalyticsAdapter,

    canSetEasyPay: Boolean = false,
) {
    // Reading the collected state here makes this function recompose on every state change, which
    // re-runs the scene, dialog and action passes below.
    val uiState = billingViewModel.collectAsState().value

    // One launcher serves all four entry points into identity verification: the exceed scene, the
    // reset-info dialog, the exceed dialog and the `ShowVerification` action. A `Success` carries
    // its `hashId` into a new pin type on `pinViewModel`. An `Inconsistency` becomes a dialog.
    // `Failed` ends the flow through `onFail`.
    val resetPinLauncher = rememberLauncherForActivityResult(
        contract = ResetScreenContract(),
    ) { result ->
        when (result) {
            is VerificationResult.Success -> {
                pinViewModel.setPinType(PinType.PinValidationAgreementNeeded(result.hashId))
            }

            is VerificationResult.Inconsistency -> {
                billingViewModel.setDialog(BillingDialog.IdentityInconsistency(result.message))
            }

            is VerificationResult.Failed -> {
                onFail(Exception())
            }

            else -> {
                // Every other `VerificationResult` subtype is treated as the user backing out and
                // ends the flow through `onCanceled`.
                onCanceled()
            }
        }
    }

    val systemUiController = rememberSystemUiController()

    val context = LocalContext.current

    // The handler is registered for every scene, so system back on this screen ends the whole flow
    // instead of stepping back to an earlier scene.
    BackHandler(onBack = onCanceled)
    // Scenes not matched below draw nothing, so the screen stays blank while the view model moves
    // to another scene.
    when (val scene = uiState.scene) {
        is PinScene.EnterPinScene -> {
            // The status bar colour is set during composition, so it is applied again on every
            // recomposition of this branch, and it follows the current dark-theme setting.
            if (isSystemInDarkTheme()) {
                systemUiController.setStatusBarColor(color = ThemeTokens.colors.transparent)
            } else {
                systemUiController.setStatusBarColor(color = ThemeTokens.colors.white1)
            }

            // Keyed on `Unit`, so `setSecure` runs once each time this branch enters composition.
            // The dialog scenes below call `clearSecure` the same way, which switches the flag as
            // the scene changes.
            LaunchedEffect(Unit) { setSecure() }

            // Logs the view event for the PIN-entry screen.
            LogTiara(
                analyticsAdapter = analyticsAdapter,
                tiara = TiaraEventParams("결제_비밀번호입력"),
            )

            // The checkbox needs both flags to be true. For example, a caller value of true with
            // `scene.canSetEasyPay` false hides it.
            EnterPinScene(
                scene = scene,
                onResetPin = {
                    logTiara(analyticsAdapter, "결제_비밀번호입력_비밀번호재설정")
                    billingViewModel.setDialog(BillingDialog.ResetPinInfo)
                },
                onCanceled = onCanceled,
                onVerifyPin = {
                    billingViewModel.verifyPin(scene, it)
                },
                onSkipChecked = {
                    logTiara(analyticsAdapter, "결제_비밀번호입력_비밀번호생략")
                    billingViewModel.setIsSkipChecked(scene, it)
                },
                canSetEasyPay = canSetEasyPay && scene.canSetEasyPay,
                onLogInput = { logTiara(analyticsAdapter, it) },
            )
        }

        is PinScene.CheckPinStatusScene -> {
            // Runs once when the scene is first shown and starts the status fetch before the
            // agreement fetch. Nothing is drawn for this scene in the meantime.
            LaunchedEffect(Unit) {
                billingViewModel.fetchPinStatus()
                billingViewModel.fetchAgreements()
            }
        }

        is PinScene.VerifyFailExceedScene -> {
            // This scene turns the sheet into a terminal choice: dismissing it cancels the flow,
            // and confirming starts identity verification to reset the PIN.
            LaunchedEffect(Unit) { clearSecure() }

            RenbezaBottomSheetDialog(onDismissRequest = { onCanceled() }, content = {
                VerifyFailExceedDialog(
                    onConfirm = {
                        resetPinLauncher.launch(
                            IdentityVerificationArgs(
                                identityType = VerificationMode.Validation,
                                purpose = "identity",
                            ),
                        )
                    },
                    onCancel = { onCanceled() },
                )
            })
        }

        is PinScene.PinAgreeNeededScene -> {
            LaunchedEffect(Unit) { clearSecure() }

            LogTiara(
                analyticsAdapter = analyticsAdapter,
                tiara = TiaraEventParams("결제_비밀번호통합팝업"),
            )

            // The empty dismiss handler means a dismiss request does nothing, so the user has to
            // press the agree button to leave this sheet.
            RenbezaBottomSheetDialog(onDismissRequest = {}, content = {
                PinAgreeNeededDialog(
                    agreements = scene.agreementList,
                    onAgree = {
                        logTiara(analyticsAdapter, "결제_비밀번호통합팝업_동의")
                        billingViewModel.fetchAgree(scene.agreementList)
                    },
                    onOpenSettings = { url ->
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    },
                )
            })
        }

        is PinScene.PinSettingNeededScene -> {
            LaunchedEffect(Unit) { clearSecure() }

            LogTiara(
                analyticsAdapter = analyticsAdapter,
                tiara = TiaraEventParams("결제_비밀번호설정팝업"),
            )

            // This sheet ignores dismiss requests too. Unlike the agree sheet, its negative button
            // calls `deleteLegacyPin` rather than closing the flow.
            RenbezaBottomSheetDialog(onDismissRequest = {}, content = {
                PinSettingNeededDialog(
                    agreements = scene.agreementList,
                    onSetting = {
                        logTiara(analyticsAdapter, "결제_비밀번호설정팝업_설정")
                        billingViewModel.fetchAgree(scene.agreementList)
                    },
                    onCancel = {
                        logTiara(analyticsAdapter, "결제_비밀번호설정팝업_닫기")
                        billingViewModel.deleteLegacyPin()
                    },
                    onOpenSettings = { url ->
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    },
                )
            })
        }

        else -> {}
    }

    // The dialog pass is drawn after the scene, so a dialog sheet appears over whatever scene is
    // active.
    when (val dialog = uiState.dialog) {
        is BillingDialog.ResetPinInfo -> {
            // Outside dismiss and cancel only clear the dialog. Confirm clears it before launching
            // verification, so the sheet does not reappear when the activity returns.
            RenbezaBottomSheetDialog(
                onDismissRequest = {
                    billingViewModel.setDialog(BillingDialog.NoDialog)
                },
                content = {
                    ResetPinInfoDialog(
                        onConfirm = {
                            billingViewModel.setDialog(BillingDialog.NoDialog)
                            resetPinLauncher.launch(
                                IdentityVerificationArgs(
                                    identityType = VerificationMode.Validation,
                                    purpose = "identity",
                                ),
                            )
                        },
                        onCancel = {
                            billingViewModel.setDialog(BillingDialog.NoDialog)
                        },
                    )
                },
            )
        }

        is BillingDialog.IdentityInconsistency -> {
            // Dismissing and confirming both end the flow, so an identity mismatch cannot be
            // retried from this screen.
            RenbezaBottomSheetDialog(onDismissRequest = onCanceled, content = {
                IdentityInconsistencyDialog(
                    message = dialog.message,
                    onConfirm = onCanceled,
                )
            })
        }

        is BillingDialog.VerifyFailExceed -> {
            RenbezaBottomSheetDialog(onDismissRequest = onCanceled, content = {
                VerifyFailExceedDialog(
                    onConfirm = {
                        logTiara(analyticsAdapter, "결제_비밀번호입력초과_비밀번호재설정")
                        billingViewModel.setDialog(BillingDialog.NoDialog)
                        resetPinLauncher.launch(
                            IdentityVerificationArgs(
                                identityType = VerificationMode.Validation,
                                purpose = "identity",
                            ),
                        )
                    },
                    onCancel = {
                        logTiara(analyticsAdapter, "결제_비밀번호입력초과_취소")
                        onCanceled()
                    },
                )
            })
        }

        is BillingDialog.ExpireValidTime -> {
            // Dismissing and confirming both reload the PIN-entry scene and then clear the dialog,
            // returning the user to the keypad.
            RenbezaBottomSheetDialog(
                onDismissRequest = {
                    billingViewModel.loadEnterPinScene()
                    billingViewModel.setDialog(BillingDialog.NoDialog)
                },
                content = {
                    ExpireValidTimeDialog(
                        title = dialog.message,
                        onConfirm = {
                            billingViewModel.loadEnterPinScene()
                            billingViewModel.setDialog(BillingDialog.NoDialog)
                        },
                    )
                },
            )
        }

        else -> {}
    }

    // The effect is keyed on the current action, so it restarts each time the action value
    // changes. The branches then read the action that was current at the most recent composition.
    val action = uiState.action
    LaunchedEffect(action) {
        val currentAction = uiState.action
        // Only the `ShowVerification` branch resets the action to `NoAction`. That changes the
        // effect key, so the restart runs a no-op `else`. A later `ShowVerification` then differs
        // from `NoAction` and fires again.
        when (currentAction) {
            is BillingAction.Proceed -> {
                val message = currentAction.message
                if (message != null) {
                    context.toast(message)
                }
                // The optional toast is shown first, then `onSuccess` hands control back to the
                // caller.
                onSuccess()
            }
            is BillingAction.Error -> {
                onFail(currentAction.throwable)
            }
            is BillingAction.Migrated -> {
                // Migration moves `pinViewModel` to the agreement-needed pin type with no
                // `hashId`, unlike the verification `Success` path, which passes one.
                pinViewModel.setPinType(PinType.PinValidationAgreementNeeded())
            }
            is BillingAction.ShowVerification -> {
                resetPinLauncher.launch(
                    IdentityVerificationArgs(
                        identityType = currentAction.identityType,
                        purpose = "identity",
                    ),
                )
                billingViewModel.setAction(BillingAction.NoAction)
            }
            else -> {}
        }
    }
}

/**
 * Draws the keypad and a row of dots. Each key press is buffered locally, and the PIN is submitted
 * once the buffer length reaches `scene.pinSize`.
 */
@Composable
private fun EnterPinScene(
    modifier: Modifier = Modifier,
    scene: PinScene.EnterPinScene = PinScene.EnterPinScene(),

    onResetPin: () -> Unit = {},
    onCanceled: () -> Unit = {},
    onVerifyPin: (List<String>) -> Unit = {},
    onSkipChecked: (Boolean) -> Unit = {},

    canSetEasyPay: Boolean = false,
    onLogInput: (key: String) -> Unit = {},
) {
    // The buffer is kept in composition, so it survives recomposition. It is emptied whenever
    // `scene.keypadInfo` changes and whenever delete is pressed.
    val pinKeyList = remember { mutableStateListOf<String>() }
    LaunchedEffect(scene.keypadInfo) {
        pinKeyList.clear()
    }

    RenbezaScaffold(
        modifier = modifier,
        topBar = {
            RenbezaAppBars.Flat(
                content = {
                    IconButton(
                        onClick = {
                            onLogInput("결제_비밀번호입력_닫기")
                            onCanceled()
                        },
                    ) {
                        Icon(
                            painter = painterResource(DrawableIds.ic_close),
                            contentDescription = null,
                        )
                    }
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
            // The keypad has a fixed height of 330dp at the bottom. Delete clears the whole buffer
            // rather than the last digit. The equality check submits exactly once per fill. For
            // example, with `pinSize` 6 the sixth key sends a copy of six keys, and a seventh key
            // grows the buffer to 7 without sending again.
            PinKeypad(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(330.dp),
                checked = scene.isSkipChecked,
                showCheckbox = canSetEasyPay,
                onCheckedChange = onSkipChecked,
                keypadInfo = scene.keypadInfo,
                onKeyClick = { key ->
                    pinKeyList.add(key)
                    if (pinKeyList.size == scene.pinSize) {
                        onVerifyPin(pinKeyList.toList())
                    }
                },
                onDeleteClick = { pinKeyList.clear() },
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is fixed. Only the middle content changes between the states below.
                val title = stringResource(StringIds.billing_pin_enter_pin)
                // Shows the server message first, otherwise a notice for a failed verification
                val description: (@Composable () -> Unit)? = if (scene.failMessage != null) {
                    { Text(text = scene.failMessage) }
                } else if (scene.verifyPinResponse != null && !scene.verifyPinResponse.success) {
                    { Text(text = stringResourceFormat(StringIds.billing_pin_enter_pin_error_count_msg, "n" to scene.verifyPinResponse.failedAttemptCount)) }
                } else {
                    // With no `failMessage` and no failed response, `PinContent` gets no middle
                    // content. For example, a response with success false and `failedAttemptCount`
                    // 2 shows the count message with 2 in place of "n".
                    null
                }
                // `filled` is the live buffer, so the number of filled dots tracks each key press.
                // `dotCount` follows the scene's `pinSize`.
                PinContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 20.dp),
                    title = title,
                    middleContent = description,
                    dotCount = scene.pinSize,
                    filled = pinKeyList,
                    bottomContent = {
                        TextButton(onClick = onResetPin) {
                            Text(text = stringResource(StringIds.billing_pin_reset_pin))
                        }
                    },
                )
                // Leaves room at the bottom of the column for the keypad layered under it in the
                // same `Box`: 330dp with the checkbox and 278dp without, while the keypad itself
                // stays 330dp tall.
                Spacer(
                    modifier = Modifier.height(
                        if (canSetEasyPay) 330.dp else 278.dp,
                    ),
                )
            }
        }
    }
}

/**
 * Shows the agreements as checkboxes and enables the agree button only when `agreements` is
 * non-null and every box is checked. A null list keeps the button disabled. An empty list enables
 * it at once, because `all` on no items is true.
 */
@Composable
private fun PinAgreeNeededDialog(
    modifier: Modifier = Modifier,
    agreements: List<Agreement>? = null,
    onAgree: () -> Unit = {},
    onOpenSettings: (String) -> Unit = {},
) {
    // Holds one flag per agreement, all starting false, and is appended to whenever `agreements`
    // changes. For example, three agreements give three false flags, and the button stays disabled
    // until all three are checked.
    val termItems = remember { mutableStateListOf<Boolean>() }
    LaunchedEffect(agreements) {
        agreements?.let {
            termItems.addAll(it.map { _ -> false })
        }
    }

    RenbezaCommonDialogLayout(
        modifier = modifier,
        positiveButton = {
            RenbezaButtons.PrimaryH52(
                onClick = onAgree,
                modifier = Modifier.weight(1f),
                enabled = agreements != null && termItems.all { it },
            ) {
                Text(text = stringResource(StringIds.billing_pin_integrated_guide_confirm))
            }
        },
        content = {
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                Image(
                    painter = painterResource(DrawableIds.img_120_pin_dialog),
                    contentDescription = null,
                    modifier = Modifier
                        .size(280.dp, 120.dp)
                        .align(Alignment.CenterHorizontally),
                    contentScale = ContentScale.FillWidth,
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = stringResource(StringIds.billing_pin_integrated_guide_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 40.dp),
                    color = ThemeTokens.colors.neutral1,
                    textAlign = TextAlign.Center,
                    style = ThemeTokens.typography.headlineB.copy(lineBreak = LineBreak.Heading),
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(StringIds.billing_pin_integrated_guide_description)
                        .toStyledText(StyledTextRule.Bold),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 40.dp),
                    color = ThemeTokens.colors.neutral2,
                    textAlign = TextAlign.Center,
                    style = ThemeTokens.typography.body1,
                )
                Spacer(Modifier.height(8.dp))
                // The checkbox list is drawn only after the effect has filled `termItems`. On the
                // first frame the flags are still empty, and indexing them by agreement would go
                // out of range.
                if (!agreements.isNullOrEmpty() && termItems.isNotEmpty()) {
                    Spacer(Modifier.height(16.dp))
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = ThemeTokens.colors.neutral6,
                    )
                    Spacer(Modifier.height(16.dp))
                    // The agreements and `termItems` share one index, so checking a box flips only
                    // the matching flag.
                    agreements.forEachIndexed { index, agreement ->
                        RenbezaCheckBoxes.Blue(
                            checked = termItems[index],
                            onCheckedChange = { termItems[index] = it },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp),
                            horizontalAlignment = Alignment.Top,
                            contentPadding = PaddingValues(end = 4.dp),
                        ) {
                            // Tapping the title opens the agreement's URL when it has one. A null
                            // URL makes the tap do nothing.
                            Text(
                                text = agreement.title,
                                modifier = Modifier.clickable { agreement.url?.let(onOpenSettings) },
                            )
                        }
                        // Adds a gap between items but not after the last one.
                        if (index != agreements.lastIndex) {
                            Spacer(Modifier.height(12.dp))
                        }
                    }
                }
            }
        },
    )
}

/**
 * Works the same way as the agree dialog, with the same enable rule and index-paired flags, but
 * adds a negative button that goes to `onCancel`.
 */
@Composable
private fun PinSettingNeededDialog(
    modifier: Modifier = Modifier,
    agreements: List<Agreement>? = null,
    onSetting: () -> Unit = {},
    onCancel: () -> Unit = {},
    onOpenSettings: (String) -> Unit = {},
) {
    // One flag per agreement, appended when `agreements` changes. The agreements must all be
    // checked before the setting button is enabled.
    val termItems = remember { mutableStateListOf<Boolean>() }
    LaunchedEffect(agreements) {
        agreements?.let {
            termItems.addAll(it.map { _ -> false })
        }
    }

    RenbezaCommonDialogLayout(
        modifier = modifier,
        positiveButton = {
            RenbezaButtons.PrimaryH52(
                onClick = onSetting,
                modifier = Modifier.weight(1f),
                enabled = agreements != null && termItems.all { it },
            ) {
                Text(text = stringResource(StringIds.billing_pin_setting_guide_confirm))
            }
        },
        negativeButton = {
            RenbezaButtons.OutlinedH52(
                onClick = onCancel,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = stringResource(StringIds.billing_pin_setting_guide_cancel))
            }
        },
        content = {
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                Image(
                    painter = painterResource(DrawableIds.img_120_pin_dialog),
                    contentDescription = null,
                    modifier = Modifier
                        .size(280.dp, 120.dp)
                        .align(Alignment.CenterHorizontally),
                    contentScale = ContentScale.FillWidth,
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = stringResource(StringIds.billing_pin_setting_guide_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 40.dp),
                    color = ThemeTokens.colors.neutral1,
                    textAlign = TextAlign.Center,
                    style = ThemeTokens.typography.headlineB.copy(lineBreak = LineBreak.Heading),
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(StringIds.billing_pin_setting_guide_description),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 40.dp),
                    color = ThemeTokens.colors.neutral2,
                    textAlign = TextAlign.Center,
                    style = ThemeTokens.typography.body1,
                )
                Spacer(Modifier.height(8.dp))
                // The list waits for the flags to be filled so that `termItems[index]` is never
                // read before the effect has run.
                if (!agreements.isNullOrEmpty() && termItems.isNotEmpty()) {
                    Spacer(Modifier.height(16.dp))
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = ThemeTokens.colors.neutral6,
                    )
                    Spacer(Modifier.height(16.dp))
                    agreements.forEachIndexed { index, agreement ->
                        RenbezaCheckBoxes.Blue(
                            checked = termItems[index],
                            onCheckedChange = { termItems[index] = it },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp),
                            horizontalAlignment = Alignment.Top,
                            contentPadding = PaddingValues(end = 4.dp),
                        ) {
                            Text(
                                text = agreement.title,
                                modifier = Modifier.clickable { agreement.url?.let(onOpenSettings) },
                            )
                        }
                        // Adds a gap between items but not after the last one.
                        if (index != agreements.lastIndex) {
                            Spacer(Modifier.height(12.dp))
                        }
                    }
                }
            }
        },
    )
}

/**
 * A fixed reset prompt with no state of its own. The caller decides what confirm and cancel do,
 * which differs between the exceed scene and the exceed dialog.
 */
@Composable
private fun VerifyFailExceedDialog(
    modifier: Modifier = Modifier,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
) {
    RenbezaCommonDialogLayout(
        modifier = modifier,
        header = {
            Image(
                painter = painterResource(DrawableIds.img_120_pin_dialog),
                contentDescription = null,
            )
        },
        title = stringResource(StringIds.base_passcode_reset_required),
        message = stringResource(StringIds.base_passcode_enter_password_error_more_than_five),
        positiveButton = {
            RenbezaButtons.PrimaryH52(
                onClick = onConfirm,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = stringResource(StringIds.base_passcode_reset))
            }
        },
        negativeButton = {
            RenbezaButtons.OutlinedH52(
                onClick = onCancel,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = stringResource(StringIds.base_passcode_cancel))
            }
        },
    )
}
