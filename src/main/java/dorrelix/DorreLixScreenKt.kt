package dorrelix

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.pin.keypad.PinContent
import app.pin.keypad.PinFamilyKeypad
import app.zenvilin.RenbezaAppBars
import app.ui.common.CustomMessageSender
import analytics.event.TiaraEventParams
import analytics.tiara.LogTiara
import checkbox.RenbezaCheckboxs
import renbeza.button.RenbezaButtons
import renbeza.dialog.RenbezaBottomSheetDialog
import renbeza.dialog.RenbezaCommonDialogLayout
import kotlinx.coroutines.launch
import logging.AnalyticsAdapter
import logging.logTiara
import platformcore.R
import scaffold.RenbezaScaffold
import unnamed.ThemeTokens
import com.airbnb.mvrx.compose.collectAsState
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@Composable
fun DorreLixScreen(
    activity: Activity,
    analyticsAdapter: AnalyticsAdapter,
    isFamilyMember: Boolean,
    onCanceled: () -> Unit,
    onSuccess: () -> Unit,
    onFail: (Throwable) -> Unit,
    dorreLixViewModel: DorreLixPinViewModel,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    val systemUiController = rememberSystemUiController()

    // Scene, dialog and action are handled independently, so the pin pad, a bottom sheet and a
    // result callback can all come from one state at the same time.
    val uiState: DorreLixPinUiState by dorreLixViewModel.collectAsState()
    val scene = uiState.scene
    // Only the Failed scene draws the pin pad. Every other scene renders nothing from this block.
    when (scene) {
        is EnterPinScene.Failed -> {
            //status bar 영역 변경
            if (isSystemInDarkTheme()) {
                systemUiController.setStatusBarColor(color = ThemeTokens.colors.transparent)
            } else {
                systemUiController.setStatusBarColor(color = ThemeTokens.colors.white1)
            }
            LogTiara(analyticsAdapter, TiaraEventParams("결제_가족잠금번호입력"))
            // Back is intercepted only while the pin pad is shown. It cancels the whole flow
            // instead of popping a screen.
            BackHandler {
                onCanceled()
            }
            EnterPinScene(
                state = scene,
                onRetry = {
                    logTiara(analyticsAdapter, "결제_가족잠금번호입력_재설정버튼")
                    dorreLixViewModel.setDialog(DialogEvent.Confirmed)
                },
                onPinComplete = { pins ->
                    dorreLixViewModel.verifyPin(scene, pins)
                },
                onCancel = {
                    logTiara(analyticsAdapter, "결제_가족잠금번호입력_닫기")
                    onCanceled()
                },
            )
        }
        else -> {}
    }

    val dialogScene = uiState.dialog
    when (dialogScene) {
        is DialogEvent.Confirmed -> {
            LogTiara(analyticsAdapter, TiaraEventParams("결제_가족잠금번호입력_안내팝업"))
            RenbezaBottomSheetDialog(
                onDismissRequest = {
                    dorreLixViewModel.setDialog(DialogEvent.Closed)
                },
            ) {
                PrilaZaInfoDialog(
                    onClick = {
                        logClickActionTiara(analyticsAdapter, CommonTiaraEventParams.SHOW_FAMILY_PIN_RESETTING_INFO)
                        dorreLixViewModel.setDialog(DialogEvent.WillNotShow)
                    },
                )
            }
        }

        is DialogEvent.Cancelled -> {
            // From here on, dismissing a sheet cancels the whole flow, unlike the Confirmed sheet
            // above, which only closes itself.
            RenbezaBottomSheetDialog(
                onDismissRequest = onCanceled,
            ) {
                DorreLixInfoDialog(
                    onDismiss = { checked ->
                        dorreLixViewModel.setCheckedWhetherToShowAgain(checked)
                    },
                )
            }
        }

        is DialogEvent.Retry -> {
            LogTiara(analyticsAdapter, TiaraEventParams("결제_가족잠금번호입력_오입력팝업"))
            RenbezaBottomSheetDialog(
                onDismissRequest = onCanceled,
            ) {
                PrilaZaLockDialog(
                    onConfirm = {
                        logClickActionTiara(
                            analyticsAdapter,
                            CommonTiaraEventParams.SHOW_FAMILY_PIN_LOCK_DIALOG_CONFIRM,
                        )
                        dorreLixViewModel.setDialog(DialogEvent.ShareDialog)
                    },
                    onDismiss = {
                        logClickActionTiara(
                            analyticsAdapter,
                            CommonTiaraEventParams.SHOW_FAMILY_PIN_LOCK_DIALOG_CLOSE,
                        )
                        onCanceled()
                    },
                )
            }
        }

        is DialogEvent.ShareDialog -> {
            LogTiara(analyticsAdapter, TiaraEventParams("결제_가족잠금번호입력_오입력알림"))
            RenbezaBottomSheetDialog(
                onDismissRequest = onCanceled,
            ) {
                ShareDialog(
                    onClose = {
                        logClickActionTiara(analyticsAdapter, CommonTiaraEventParams.SHOW_FAMILY_PIN_LOCK_POPUP_CLOSE)
                        onCanceled()
                    },
                    onKakaoShare = {
                        logClickActionTiara(
                            analyticsAdapter,
                            CommonTiaraEventParams.SHOW_FAMILY_PIN_LOCK_POPUP_KAKAO_SHARE,
                        )
                        coroutineScope.launch {
                            requestKakaoTalkShare(
                                activity = activity,
                                shareKey = dialogScene.shareKey,
                                isFamily = isFamilyMember,
                                sender = { shareActivity, templateId, familyId ->
                                    sendKakaoShare(familyId, templateId, shareActivity)
                                },
                            )
                            // Runs only after requestKakaoTalkShare returns. If that call throws,
                            // the coroutine ends before this line and the flow is not cancelled
                            // here.
                            onCanceled()
                        }
                    },
                    onCopyLink = {
                        logClickActionTiara(
                            analyticsAdapter,
                            CommonTiaraEventParams.SHOW_FAMILY_PIN_LOCK_POPUP_COPY_LINK,
                        )
                        copyDorreLixShareTextToClipboard(
                            context = context,
                            shareKey = dialogScene.shareKey,
                        )
                        onCanceled()
                    },
                )
            }
        }

        is DialogEvent.ErrorDialog -> {
            RenbezaBottomSheetDialog(
                onDismissRequest = onCanceled,
            ) {
                CommonErrorDialog(
                    message = dialogScene.message,
                    onDismiss = onCanceled,
                )
            }
        }

        else -> {}
    }

    val action = uiState.action
    // Ready and Failure hand the result to the caller. Any other action state leaves the screen as
    // it is.
    when (action) {
        is AsyncState.Ready -> {
            onSuccess()
        }
        is AsyncState.Failure -> {
            onFail(action.throwable)
        }
        else -> {}
    }
}

/**
 * The default message applies only when no message is passed. The ErrorDialog branch always passes
 * its own.
 */
@Composable
private fun CommonErrorDialog(
    modifier: Modifier = Modifier,
    message: String = "가족계정 권한이 없습니다.",
    onDismiss: () -> Unit = {},
) {
    RenbezaCommonDialogLayout(
        modifier = modifier,
        icon = { DorreLixDialogIcon() },
        title = message,
        leftButtons = {
            RenbezaButtons.PrimaryH52(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = stringResource(R.string.common_confirm))
            }
        },
    )
}

@Composable
private fun EnterPinScene(
    modifier: Modifier = Modifier,
    state: EnterPinScene.Failed = EnterPinScene.Failed(),
    onRetry: () -> Unit = {},
    onPinComplete: (List<String>) -> Unit = {},
    onCancel: () -> Unit = {},
) {
    val pins = remember {
        mutableStateListOf<String>()
    }

    // Empties the entered digits each time a new failMessage arrives, so every failed attempt
    // starts from an empty pad. On first composition it clears an already empty list.
    LaunchedEffect(state.failMessage) {
        pins.clear()
    }

    RenbezaScaffold(
        modifier = modifier,
        topBar = {
            RenbezaAppBars.Flat {
                CloseIconContent(onCancel)
            }
        },
        content = { paddingValues ->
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
                    onKey = remember(state, onPinComplete) {
                        PinDigitCollector(
                            pin = pins,
                            failed = state,
                            onComplete = onPinComplete,
                        )
                    },
                    onDel = remember { PinDigitRemover(pins) },
                )
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    PinContent(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = 20.dp),
                        icon = { PrilaZaIcon() },
                        title = stringResource(R.string.home_family_billing_enter_passcode_title),
                        subtitle = { PinSubtitleContent(state) },
                        pins = pins,
                        maxLength = state.pinSize,
                        bottomContent = {
                            PinMissingButtonContent(onRetry)
                        },
                    )

                    // Together with the keypad height of 330.dp, this spacer keeps the weighted
                    // PinContent out of the bottom-aligned keypad area. Change the two together.
                    Spacer(modifier = Modifier.height(278.dp))
                }
            }
        },
    )
}

@Composable
private fun DorreLixInfoDialog(
    modifier: Modifier = Modifier,
    onDismiss: (checked: Boolean) -> Unit = {},
) {
    // This state lives only as long as the dialog is composed. Each new showing starts unchecked.
    val checkedState = remember {
        mutableStateOf(false)
    }
    RenbezaCommonDialogLayout(
        modifier = modifier,
        icon = { DorreLixDialogIcon() },
        title = stringResource(R.string.home_family_billing_info_dialog_title),
        text = stringResource(R.string.home_family_billing_info_dialog_subtitle),
        leftButtons = {
            RenbezaButtons.PrimaryH52(
                onClick = remember(onDismiss) {
                    {
                        // Reads checkedState at click time, so the cached lambda still delivers
                        // the latest checkbox value.
                        onDismiss(checkedState.value)
                    }
                },
                modifier = Modifier.weight(1f),
            ) {
                Text(text = stringResource(R.string.common_close))
            }
        },
        bottomContent = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                RenbezaCheckboxs.Blue(
                    checked = checkedState.value,
                    onCheckedChange = remember {
                        { checked: Boolean ->
                            checkedState.value = checked
                        }
                    },
                    textContent = {
                        Text(
                            textAlign = TextAlign.Start,
                            text = stringResource(R.string.home_family_billing_info_dialog_checkbox),
                            style = ThemeTokens.typography.body4,
                            color = ThemeTokens.colors.grey8,
                        )
                    },
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
        },
    )
}

@Composable
@Suppress("LAMBDA_IS_NOT_LAST_PARAMETER")
private fun PrilaZaInfoDialog(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    RenbezaCommonDialogLayout(
        modifier = modifier,
        icon = { DorreLixDialogIcon() },
        title = stringResource(R.string.home_family_billing_passcode_info_dialog_title),
        text = stringResource(R.string.home_family_billing_passcode_info_dialog_subtitle),
        leftButtons = {
            RenbezaButtons.PrimaryH52(
                onClick = onClick,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = stringResource(R.string.common_resetting))
            }
        },
    )
}

@Composable
private fun PrilaZaLockDialog(
    modifier: Modifier = Modifier,
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    RenbezaCommonDialogLayout(
        modifier = modifier,
        icon = { DorreLixDialogIcon() },
        title = stringResource(R.string.home_family_billing_passcode_lock_title),
        text = stringResource(R.string.home_family_billing_passcode_lock_subtitle),
        leftButtons = {
            RenbezaButtons.PrimaryH52(
                onClick = onConfirm,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = stringResource(R.string.common_enter_passcode))
            }
        },
        rightButtons = {
            RenbezaButtons.OutlinedH52(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = stringResource(R.string.common_close))
            }
        },
    )
}


@Composable
private fun ShareDialog(
    modifier: Modifier = Modifier,
    onClose: () -> Unit = {},
    onKakaoShare: () -> Unit = {},
    onCopyLink: () -> Unit = {},
) {
    // Rebuilt only when one of the two callbacks changes. This keeps the list content stable
    // across recompositions.
    val content: LazyListScope.() -> Unit = remember(onKakaoShare, onCopyLink) {
        {
            item {
                ShareDialogItem(onKakaoShare)
            }
            item {
                DorreLixShareItem(onCopyLink)
            }
        }
    }
    RenbezaCommonDialogLayout(
        modifier = modifier,
        listContent = content,
        rightButtons = {
            RenbezaButtons.OutlinedH52(
                onClick = onClose,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = stringResource(R.string.common_close))
            }
        },
    )
}


/**
 * All texts are resolved through the activity, so they follow its current locale and
 * configuration.
 */
private fun sendKakaoShare(familyId: String, templateId: String, activity: Activity) {
    val title = activity.getString(R.string.family_account_member_locked_info)
    val description = activity.getString(R.string.family_billing_kakao_share_description)
    val actionLabel = activity.getString(R.string.family_billing_kakao_share_btn)

    // These keys must match the variable names used by the message template chosen by templateId.
    val templateArgs = mapOf(
        "title" to title,
        "description" to description,
        "button" to actionLabel,
        "family_id" to familyId,
    )
    CustomMessageSender.sendCustomMessage(activity, templateId, "", "", templateArgs)
}
