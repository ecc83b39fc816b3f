/*
 * Drives a two-step PIN setup screen from view model state. The state's scene picks the entry
 * keypad or the confirmation keypad. Its dialog field lays a bottom sheet over the screen, and its
 * action field fires the success or failure callback once. Both keypad scenes collect keys in a
 * local state list and pass a copy to onVerify when the list reaches passcodeSize; the view model
 * then receives the scene along with the keys. Both error dialogs restart the flow by setting a
 * fresh PinEntryScene and then clearing the dialog. System back and both close icons end in
 * onCanceled.
 */
package pin.setting

import androidx.activity.compose.BackHandler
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zenvilin.RenbezaAppBars
import renbeza.button.RenbezaButtons
import renbeza.dialog.RenbezaBottomSheetDialog
import renbeza.dialog.RenbezaCommonDialogLayout as DecacornCommonDialogLayout
import app.pin.keypad.PinContent
import app.pin.keypad.PinKeypad
import logging.AnalyticsAdapter
import logging.AnalyticsEvent
import logging.logTiara
import app.pin.dialog.ExpireValidTimeDialog
import pin.setting.SettingScene.PinConfirmScene
import pin.setting.SettingScene.PinEntryScene
import app.resources.provider.ToastHelper.toast
import app.resources2.DrawableIds
import app.resources2.StringIds
import scaffold.RenbezaScaffold
import analytics.tiara.LogTiara
import analytics.tiara.params.TiaraEventParams
import unnamed.ThemeTokens
import com.airbnb.mvrx.compose.collectAsState

/**
 * The three when blocks read separate state fields, so one composition pass can show a scene, a
 * dialog and a pending action effect at the same time.
 */
@Composable
fun PinSettingScreen(
    onSuccess: () -> Unit,
    onFail: (Throwable) -> Unit,
    onCanceled: () -> Unit,
    pinSettingViewModel: PinSettingViewModel,
    analyticsAdapter: AnalyticsAdapter
) {
    val context = LocalContext.current
    // Collects the view model state as Compose state, so each new state published by the view
    // model recomposes this function.
    val uiState by pinSettingViewModel.collectAsState()

    // Enabled unconditionally, so while this screen is composed, system back goes to onCanceled
    // instead of default back navigation.
    BackHandler(true) {
        onCanceled()
    }

    when (uiState.scene) {
        is PinEntryScene -> {
            // The explicit cast is needed because uiState is a delegated property, and Kotlin
            // cannot smart-cast a value read through a delegate after the is check.
            val scene = uiState.scene as PinEntryScene
            // The entry view is logged only when pinStatus is non-null, with its name sent as the
            // id custom prop.
            scene.pinStatus?.let {
                LogTiara(
                    analyticsAdapter,
                    TiaraEventParams(
                        "결제_비밀번호설정_비밀번호입력",
                        customProps = mapOf("id" to it.name),
                    ),
                )
            }
            // verifyPin receives the current scene along with the keys, so the view model can tell
            // which step the keys were entered on.
            SettingPinScene(
                scene = scene,
                onVerify = {
                    pinSettingViewModel.verifyPin(scene, it)
                },
                onCanceled = onCanceled,
                onLog = { action ->
                    analyticsAdapter.logTiara(action)
                }
            )
        }

        is PinConfirmScene -> {
            // Unlike the entry branch, the confirm view is logged with no condition and no custom
            // props.
            LogTiara(
                analyticsAdapter,
                TiaraEventParams(
                    "결제_비밀번호설정확인_비밀번호확인"
                ),
            )
            val scene = uiState.scene as PinConfirmScene
            SettingPinConfirmScene(
                scene = scene,
                onVerify = {
                    pinSettingViewModel.verifyPin(scene, it)
                },
                onCanceled = onCanceled,
                onLog = { action ->
                    analyticsAdapter.logTiara(action)
                }
            )
        }

        else -> Unit
    }

    // Binding the dialog to a local val lets Kotlin smart-cast it, so the ExpireValidTimeDialog
    // branch can read dialog.message directly. None and any other value show nothing.
    when (val dialog = uiState.dialog) {
        is ErrorDialogState.ConfirmFailExceedDialog -> {
            // Dismissing the sheet and pressing its button run the same reset. A new PinEntryScene
            // sends the user back to the first step, where the keys start empty, and then the
            // dialog is cleared so the sheet is not composed again.
            RenbezaBottomSheetDialog(
                onDismissRequest = {
                    pinSettingViewModel.setScene(PinEntryScene())
                    pinSettingViewModel.setDialog(ErrorDialogState.None)
                },
                content = {
                    ConfirmFailExceedDialog(
                        onClick = {
                            pinSettingViewModel.setScene(PinEntryScene())
                            pinSettingViewModel.setDialog(ErrorDialogState.None)
                        }
                    )
                },
            )
        }

        is ErrorDialogState.ExpireValidTimeDialog -> {
            // Uses the same reset as the exceed dialog, but its title comes from the message
            // carried by the dialog state.
            RenbezaBottomSheetDialog(
                onDismissRequest = {
                    pinSettingViewModel.setScene(PinEntryScene())
                    pinSettingViewModel.setDialog(ErrorDialogState.None)
                },
                content = {
                    ExpireValidTimeDialog(
                        title = dialog.message,
                        onConfirm = {
                            pinSettingViewModel.setScene(PinEntryScene())
                            pinSettingViewModel.setDialog(ErrorDialogState.None)
                        }
                    )
                },
            )
        }

        else -> Unit
    }

    // Success shows the toast before handing control to onSuccess, from an effect keyed to the
    // action, so once per Success action. Fail passes the throwable on as is, also once per Fail
    // action, and any other value does nothing.
    when (val action = uiState.action) {
        is OperationResult.Success -> {
            LaunchedEffect(action) {
                // Uses the context captured at the top of the function because a composition local
                // cannot be read inside the effect's coroutine.
                toast(context, context.getString(StringIds.pin_setting_success_msg))
                onSuccess()
            }
        }

        is OperationResult.Fail -> {
            LaunchedEffect(action) {
                onFail(action.throwable)
            }
        }

        else -> {}
    }
}

/**
 * Static sheet content with a guide image, a fixed title and a single confirm button. Its only
 * behavior is onClick, which the caller wires to the reset back to the entry scene.
 */
@Composable
private fun ConfirmFailExceedDialog(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    DecacornCommonDialogLayout(
        modifier = modifier,
        header = {
            Image(
                painter = painterResource(DrawableIds.ic_48_guide),
                contentDescription = "dialog-image"
            )
        },
        title = stringResource(StringIds.pin_setting_wrong_3_times),
        positiveButton = {
            RenbezaButtons.PrimaryH52(
                content = { Text(text = stringResource(StringIds.confirm)) },
                modifier = Modifier.weight(1f),
                onClick = onClick,
            )
        }
    )
}

/**
 * Second step of setup. Key handling matches SettingPinScene; only the title, the close log name
 * and the uncentered failure text differ. The default arguments let it be called with no
 * arguments.
 */
@Composable
private fun SettingPinConfirmScene(
    modifier: Modifier = Modifier,
    scene: PinConfirmScene = PinConfirmScene(),
    onVerify: (List<String>) -> Unit = {},
    onCanceled: () -> Unit = {},
    onLog: (AnalyticsEvent.ActionEvent) -> Unit = {},
) {
    // remember keeps the list across recompositions only while this call stays in composition.
    // Because the entry and confirm scenes sit in different when branches, switching between them
    // starts with an empty list.
    val pinList = remember { mutableStateListOf<String>() }
    // A new keypad layout starts the entry over.
    LaunchedEffect(scene.keypadInfo) {
        pinList.clear()
    }

    RenbezaScaffold(
        modifier = modifier,
        topBar = {
            RenbezaAppBars.Flat {
                Image(
                    painter = painterResource(DrawableIds.ic_24_close_black),
                    contentDescription = "navigation",
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                        .clickable {
                            // The close action is logged before onCanceled runs, so the event is
                            // sent even if cancelling removes this screen.
                            onLog(
                                AnalyticsEvent.ActionEvent(
                                    tiaraActionName = "결제_비밀번호설정확인_비밀번호확인_닫기",
                                )
                            )
                            onCanceled.invoke()
                        },
                    contentScale = ContentScale.Inside
                )
            }
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Keys are added only while the list is shorter than passcodeSize. For example, with
            // passcodeSize 6 the sixth key calls onVerify once and a seventh key is ignored until
            // a delete or a keypad change shrinks the list. Delete on an empty list does nothing.
            PinKeypad(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(330.dp),
                keypadInfo = scene.keypadInfo,
                onKeyClick = {
                    if (pinList.size < scene.passcodeSize) {
                        pinList.add(it)
                        if (pinList.size == scene.passcodeSize) {
                            // Fires only at the moment the count equals passcodeSize. A copy of
                            // the state list is passed, so a later clear on keypad change leaves
                            // what onVerify received.
                            onVerify(pinList.toList())
                        }
                    }
                },
                onDeleteClick = {
                    pinList.removeLastOrNull()
                }
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // Takes the live state list, so the filled dots follow each key and delete, out of
                // passcodeSize dots.
                PinContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 20.dp),
                    title = stringResource(id = StringIds.base_passcode_enter_again),
                    middleContent = scene.failMessage?.run {
                        // run makes failMessage the receiver, so this in the lambda is the message
                        // text. Without a failMessage, middleContent is null and no message slot
                        // is passed.
                        @Composable {
                            Text(
                                text = this,
                                fontSize = 14.sp,
                                color = ThemeTokens.colors.primary5,
                                style = ThemeTokens.typography.body2
                            )
                        }
                    },
                    filled = pinList,
                    dotCount = scene.passcodeSize,
                )

                // Reserves fixed height at the bottom of the column, so the weighted PinContent
                // takes only the space above it. The keypad is drawn separately at the bottom of
                // the Box.
                Spacer(modifier = Modifier.height(278.dp))
            }
        }
    }
}

/**
 * First step of setup, shown for PinEntryScene. It is also the scene the error dialogs return to,
 * with its key list starting empty.
 */
@Composable
private fun SettingPinScene(
    modifier: Modifier = Modifier,
    scene: PinEntryScene = PinEntryScene(),
    onVerify: (List<String>) -> Unit = {},
    onCanceled: () -> Unit = {},
    onLog: (AnalyticsEvent.ActionEvent) -> Unit = {},
) {
    // Local to this step's composition and separate from the confirm step's list; the scene state
    // holds no keys.
    val pinList = remember { mutableStateListOf<String>() }
    // A new keypad layout starts the entry over.
    LaunchedEffect(scene.keypadInfo) {
        pinList.clear()
    }

    RenbezaScaffold(
        modifier = modifier,
        topBar = {
            RenbezaAppBars.Flat {
                Image(
                    painter = painterResource(DrawableIds.ic_24_close_black),
                    contentDescription = "navigation",
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                        .clickable {
                            onLog(
                                AnalyticsEvent.ActionEvent(
                                    tiaraActionName = "결제_비밀번호설정_비밀번호입력_닫기",
                                )
                            )
                            onCanceled.invoke()
                        },
                    contentScale = ContentScale.Inside
                )
            }
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            PinKeypad(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(330.dp),
                keypadInfo = scene.keypadInfo,
                onKeyClick = {
                    if (pinList.size < scene.passcodeSize) {
                        pinList.add(it)
                        // For example, with passcodeSize 4 the fourth key sends a four-item copy
                        // to verifyPin. Keys after that are ignored until the view model publishes
                        // a new scene or a new keypad layout clears the list.
                        if (pinList.size == scene.passcodeSize) {
                            onVerify(pinList.toList())
                        }
                    }
                },
                onDeleteClick = {
                    pinList.removeLastOrNull()
                }
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                PinContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 20.dp),
                    title = stringResource(id = StringIds.base_passcode_setup_passcode),
                    middleContent = scene.failMessage?.run {
                        // Unlike the confirm step, the failure text here is centered.
                        @Composable {
                            Text(
                                text = this,
                                fontSize = 14.sp,
                                color = ThemeTokens.colors.primary5,
                                style = ThemeTokens.typography.body2,
                                textAlign = TextAlign.Center
                            )
                        }
                    },
                    filled = pinList,
                    dotCount = scene.passcodeSize,
                )

                Spacer(modifier = Modifier.height(278.dp))
            }
        }
    }
}
