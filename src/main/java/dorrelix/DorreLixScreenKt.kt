/*
 * Runs a PIN entry flow for family billing and draws it from the state held by
 * DorreLixPinViewModel. DorreLixScreen reads three separate parts of that state on each
 * recomposition: the scene, which picks the pin pad; the dialog event, which picks a bottom sheet;
 * and the action, which reports the result to the caller. User input goes back to the view model
 * through verifyPin and setDialog, or to the caller's callbacks. EnterPinScene keeps the typed
 * digits in a state list that only it owns. sendKakaoShare builds the KakaoTalk share arguments
 * from string resources.
 */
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
import verticalshare.TalkShareHelper
import analytics.tiara.params.TiaraEventParams
import analytics.tiara.LogTiara
import checkbox.RenbezaCheckboxs
import renbeza.button.RenbezaButtons
import renbeza.dialog.RenbezaBottomSheetDialog
import renbeza.dialog.RenbezaCommonDialogLayout
import kotlinx.coroutines.launch
import logging.AnalyticsAdapter
import logging.TiaraLogger.logTiara
import platformcore.R
import scaffold.RenbezaScaffold
import unnamed.ThemeTokens
import com.airbnb.mvrx.compose.collectAsState
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * The scene, dialog and action blocks are evaluated one after another and do not depend on each
 * other. A dialog sheet can therefore be composed over the pin pad, and a Ready or Failure action
 * fires whatever scene or dialog is showing. The caller's onCanceled is reached from back, the
 * close button, and the dismiss of every sheet except the Confirmed one.
 */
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

    // collectAsState observes the view model's state, so any change to scene, dialog or action
    // recomposes this function.
    val uiState: DorreLixState by dorreLixViewModel.collectAsState()
    val scene = uiState.scene
    // Only the EnterPinScene draws the pin pad. Every other scene renders nothing from this block.
    when (scene) {
        is PinScene.EnterPinScene -> {
            //status bar 영역 변경
            if (isSystemInDarkTheme()) {
                systemUiController.setStatusBarColor(color = ThemeTokens.colors.transparent)
            } else {
                systemUiController.setStatusBarColor(color = ThemeTokens.colors.white1)
            }
            LogTiara(analyticsAdapter, TiaraEventParams("결제_가족잠금번호입력"))
            // This BackHandler is composed only in this branch, so system back cancels the flow
            // only while the pin pad is shown.
            BackHandler {
                onCanceled()
            }
            // onPinComplete passes the scene captured here together with the entered digits. The
            // view model gets the scene that was current when the pad last recomposed.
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
            // The Confirmed sheet is the only one whose dismiss returns to the pin pad by setting
            // Closed. Every other sheet's dismiss ends the flow through onCanceled.
            RenbezaBottomSheetDialog(
                onDismissRequest = {
                    dorreLixViewModel.setDialog(DialogEvent.Closed)
                },
            ) {
                PrilaZaInfoDialog(
                    onClick = PaymentUnlockInfoDialogAction(dorreLixViewModel, analyticsAdapter),
                )
            }
        }

        is DialogEvent.Cancelled -> {
            // The checkbox value chosen in DorreLixInfoDialog reaches
            // DorreLixInfoVisibilityListener together with the view model.
            RenbezaBottomSheetDialog(
                onDismissRequest = onCanceled,
            ) {
                DorreLixInfoDialog(
                    onDismiss = DorreLixInfoVisibilityListener(dorreLixViewModel),
                )
            }
        }

        is DialogEvent.Retry -> {
            LogTiara(analyticsAdapter, TiaraEventParams("결제_가족잠금번호입력_오입력팝업"))
            RenbezaBottomSheetDialog(
                onDismissRequest = onCanceled,
            ) {
                PrilaZaLockDialog(
                    onConfirm = UnlockPushRequestAction(dorreLixViewModel, analyticsAdapter),
                    onDismiss = UnlockPushCloseAction(onCanceled, analyticsAdapter),
                )
            }
        }

        is DialogEvent.ShareDialog -> {
            LogTiara(analyticsAdapter, TiaraEventParams("결제_가족잠금번호입력_오입력알림"))
            RenbezaBottomSheetDialog(
                onDismissRequest = onCanceled,
            ) {
                // Both share actions receive the ShareDialog event itself and onCanceled, so
                // whatever they need from the event comes from dialogScene, not from the view
                // model.
                ShareDialog(
                    onClose = UnlockNotifyCloseAction(onCanceled, analyticsAdapter),
                    // Cancels the flow only after sendKakaoShare returns.
                    onKakaoShare = UnlockNotifyKakaoTalkAction(dialogScene, isFamilyMember, activity, coroutineScope, onCanceled, analyticsAdapter),
                    onCopyLink = CopyLinkAction(context, dialogScene, onCanceled, analyticsAdapter),
                )
            }
        }

        is DialogEvent.ErrorDialog -> {
            RenbezaBottomSheetDialog(
                onDismissRequest = onCanceled,
            ) {
                // The confirm button and the sheet dismiss both call onCanceled, so an error
                // always ends the flow.
                CommonErrorDialog(
                    message = dialogScene.message,
                    onDismiss = onCanceled,
                )
            }
        }

        else -> {}
    }

    val action = uiState.action
    // Ready and Failure hand the result to the caller from an effect keyed to the action, so once
    // per Ready or Failure action. Any other action state leaves the screen as it is.
    when (action) {
        is AsyncState.Ready -> {
            LaunchedEffect(action) { onSuccess() }
        }
        is AsyncState.Failure -> {
            LaunchedEffect(action) { onFail(action.throwable) }
        }
        else -> {}
    }
}

/**
 * The default message applies only when no message is passed. DorreLixScreen always passes the
 * event's message.
 */
@Composable
private fun CommonErrorDialog(
    modifier: Modifier = Modifier,
    message: String = "가족계정 권한이 없습니다.",
    onDismiss: () -> Unit = {},
) {
    RenbezaCommonDialogLayout(
        modifier = modifier,
        header = DorreLixComposables.lambda5,
        title = message,
        positiveButton = {
            RenbezaButtons.PrimaryH52(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = stringResource(R.string.common_confirm))
            }
        },
    )
}

/**
 * The pins list is remembered here and the same instance goes to the key collector, the delete
 * handler and PinContent's filled dots. A change made through one is seen by all three within this
 * composition.
 */
@Composable
private fun EnterPinScene(
    modifier: Modifier = Modifier,
    state: PinScene.EnterPinScene = PinScene.EnterPinScene(pinSize = 4),
    onRetry: () -> Unit = {},
    onPinComplete: (List<String>) -> Unit = {},
    onCancel: () -> Unit = {},
) {
    val pins = remember {
        mutableStateListOf<String>()
    }

    // The effect also runs once on first composition, when the list is still empty. After that it
    // restarts only when failMessage changes to a value that is not equal to the previous one.
    LaunchedEffect(state.failMessage) {
        pins.clear()
    }

    RenbezaScaffold(
        modifier = modifier,
        topBar = {
            RenbezaAppBars.Flat {
                with(CloseIconContent(onCancel)) { Content() }
            }
        },
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.TopStart,
            ) {
                // The keypad is pinned to the bottom 330dp of the Box. The Column below is drawn
                // in the same Box, on top of the keypad area.
                PinFamilyKeypad(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(330.dp),
                    onKeyClick = remember(state, onPinComplete) {
                        // This block is rebuilt when the scene or the callback changes, so the
                        // collector always holds the current scene. The pins list stays the same
                        // instance, so digits already typed survive the rebuild.
                        PinDigitCollector(
                            pin = pins,
                            failed = state,
                            onComplete = onPinComplete,
                        )
                    },
                    onDeleteClick = remember { PinDigitRemover(pins) },
                )
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The number of dots comes from state.pinSize, so a scene with pinSize 6 draws
                    // six dots. The bottom content is where onRetry is wired to the reset prompt.
                    PinContent(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = 20.dp),
                        topContent = DorreLixComposables.lambda1,
                        title = stringResource(R.string.home_family_billing_enter_passcode_title),
                        middleContent = { PinSubtitleContent(state).Content() },
                        filled = pins,
                        dotCount = state.pinSize,
                        bottomContent = {
                            PinMissingButtonContent(onRetry).Content()
                        },
                    )

                    // This spacer reserves 278dp at the bottom of the column. PinContent's
                    // weight(1f) then takes only the height left above it.
                    Spacer(modifier = Modifier.height(278.dp))
                }
            }
        },
    )
}

/**
 * checkedState starts false each time this dialog enters composition, so the checkbox does not
 * keep its value between showings.
 */
@Composable
private fun DorreLixInfoDialog(
    modifier: Modifier = Modifier,
    onDismiss: (checked: Boolean) -> Unit = {},
) {
    val checkedState = remember {
        mutableStateOf(false)
    }
    RenbezaCommonDialogLayout(
        modifier = modifier,
        header = DorreLixComposables.lambda2,
        title = stringResource(R.string.home_family_billing_info_dialog_title),
        message = stringResource(R.string.home_family_billing_info_dialog_subtitle),
        positiveButton = {
            RenbezaButtons.PrimaryH52(
                onClick = remember(onDismiss) {
                    {
                        // checkedState.value is read when the button is clicked, not when the
                        // lambda is created. Remembering the lambda on onDismiss alone therefore
                        // still passes the latest checkbox value.
                        onDismiss(checkedState.value)
                    }
                },
                modifier = Modifier.weight(1f),
            ) {
                Text(text = stringResource(R.string.common_close))
            }
        },
        content = {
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
                    content = DorreLixComposables.lambda4,
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
        },
    )
}

/**
 * Has a single button, whose click runs onClick. DorreLixScreen supplies
 * PaymentUnlockInfoDialogAction built with the view model.
 */
@Composable
@Suppress("LAMBDA_IS_NOT_LAST_PARAMETER")
private fun PrilaZaInfoDialog(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    RenbezaCommonDialogLayout(
        modifier = modifier,
        header = DorreLixComposables.lambda8,
        title = stringResource(R.string.home_family_billing_passcode_info_dialog_title),
        message = stringResource(R.string.home_family_billing_passcode_info_dialog_subtitle),
        positiveButton = {
            RenbezaButtons.PrimaryH52(
                onClick = onClick,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = stringResource(R.string.common_resetting))
            }
        },
    )
}

/**
 * In DorreLixScreen, confirm is wired to UnlockPushRequestAction with the view model, and the
 * close button to UnlockPushCloseAction with the caller's onCanceled.
 */
@Composable
private fun PrilaZaLockDialog(
    modifier: Modifier = Modifier,
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    RenbezaCommonDialogLayout(
        modifier = modifier,
        header = DorreLixComposables.lambda11,
        title = stringResource(R.string.home_family_billing_passcode_lock_title),
        message = stringResource(R.string.home_family_billing_passcode_lock_subtitle),
        positiveButton = {
            RenbezaButtons.PrimaryH52(
                onClick = onConfirm,
                modifier = Modifier.weight(1f),
            ) {
                // The positive label comes from DorreLixComposables.lambda6, which is called with
                // the button content's receiver instead of a string resource.
                DorreLixComposables.lambda6(this)
            }
        },
        negativeButton = {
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
    // The list-building lambda is remembered on both callbacks, so it is replaced only when one of
    // them changes. It always adds two items, share first and copy link second.
    val content: LazyListScope.() -> Unit = remember(onKakaoShare, onCopyLink) {
        {
            item {
                with(ShareDialogItem(onKakaoShare)) { Content() }
            }
            item {
                // DorreLixShareItem(onCopyLink) is a function value, invoked directly with the
                // item scope.
                DorreLixShareItem(onCopyLink)(this)
            }
        }
    }
    RenbezaCommonDialogLayout(
        modifier = modifier,
        lazyContent = content,
        negativeButton = {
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
 * All three texts are read from the activity's resources at call time. They are passed with
 * familyId under the keys title, description, button and family_id.
 */
internal fun sendKakaoShare(familyId: String, templateId: String, activity: Activity) {
    val title = activity.getString(R.string.family_account_member_locked_info)
    val description = activity.getString(R.string.family_billing_kakao_share_description)
    val actionLabel = activity.getString(R.string.family_billing_kakao_share_btn)

    val templateArgs = mapOf(
        "title" to title,
        "description" to description,
        "button" to actionLabel,
        "family_id" to familyId,
    )
    // templateId.toLong() throws NumberFormatException for an empty or non-numeric id. In that
    // case shareOnKakaoTalk is never reached.
    TalkShareHelper.shareOnKakaoTalk(activity, templateId.toLong(), templateArgs)
}
