/*
 * Renders error dialogs for driving from an NPError, choosing a layout from the error code.
 * DriveErrorScreen maps each code to one of three private builders: single-button, two-button, or
 * one with an extra notice box filled from error.extra. Each builder remembers a timer holder,
 * starts it from a LaunchedEffect only when the timeout is positive and timerEnable is set, and
 * hands the same holder to its confirm DialogButton. Every builder delegates to DriveConfirmScreen
 * with text from toErrorMsgForApp, a code line from ErrorExtraScreen and an icon from
 * errorIconRes. The previews wrap the entry point in a light or dark MaterialTheme.
 */
package drive.view.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignShape
import app.design.typography.bg2
import app.design.typography.bg2_dark
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.darkColors
import app.design.typography.lightColors
import app.design.typography.neutral6
import app.design.typography.neutral6_dark
import app.error.ErrorCode
import app.error.ErrorCode.*
import app.error.Notice
import app.error.createNPError
import com.brisavik.navi.drive.sdk.domain.model.NPError
import navi.drive.view.rememberTimerStateHolder
import navi.errormsg.NaviErrorMessages
import navi.errormsg.NaviErrorMessages.cancelBtnString
import navi.errormsg.NaviErrorMessages.okBtnString
import navi.errormsg.NaviErrorMessages.toErrorMsgForApp
import ui.vectorres.R

/**
 * forTest picks the auto-confirm timeout, 5000 ms when true and 0 otherwise, and for C1000, R20416
 * and P001 it also switches the layout. isInt is forwarded unchanged as isDark. Both callbacks
 * default to no-ops, and a trailing lambda binds to onCancel, the last parameter.
 */
@Composable
fun DriveErrorScreen(
    error: NPError,
    forTest: Boolean,
    timerEnable: Boolean,
    isInt: Boolean,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {}
) {
    when (error.code) {
        // These codes get one button labelled by error.okBtnString(), so no cancel action exists
        // for them.
        C002, R20410, R20411, R20412, R20413, R20414, R20010, R20014, R20015, R20016, R20417, R20418, R50001 -> {
            DriveSimpleErrorScreen(error, timerEnable, error.okBtnString(), onConfirm,
                if (forTest) 5000 else 0, isInt)
        }

        // cancelBtnString() must return non-null for R20415, because the !! throws during
        // composition otherwise.
        R20415 -> {
            DriveTwoBtnErrorScreen(error, timerEnable, error.okBtnString(), onConfirm,
                cancelText = error.cancelBtnString()!!,
                onCancel = onCancel,
                timeoutMillis = if (forTest) 5000 else 0, isInt
            )
        }

        R20011, R20012, R20013 -> {
            // If extra is not a Notice.NoticeItem, info is null, so title is null and
            // ErrorExtraScreen draws only the code line without the notice box.
            val info = error.extra as? Notice.NoticeItem
            DriveYugoErrorScreen(
                error, title = info?.title, message = info?.desc,
                timerEnable, if (forTest) 5000 else 0, isInt,
                onConfirm, onCancel, error.okBtnString(), error.cancelBtnString()!!
            )
        }

        // In test mode C1000 gets a single button with the confirm resource label and a 5000 ms
        // timer; otherwise it gets two buttons with hard-coded labels and no timer.
        C1000 -> {
            if (forTest) {
                DriveSimpleErrorScreen(error, timerEnable, stringResource(R.string.label_confirm), onConfirm, 5000, isInt)
            } else {
                DriveTwoBtnErrorScreen(error, timerEnable, "설정 변경", onConfirm,
                    cancelText = "취소",
                    onCancel,
                    0,
                    isInt
                )
            }
        }

        // R20416 is the reverse of C1000: test mode gives two hard-coded buttons with a 5000 ms
        // timer, and the normal path gives one confirm button without a timer.
        R20416 -> {
            if (forTest) {
                DriveTwoBtnErrorScreen(error, timerEnable, "길안내 취소", onConfirm,
                    cancelText = "길안내 계속",
                    onCancel,
                    5000,
                    isInt
                )
            } else {
                DriveSimpleErrorScreen(error, timerEnable, stringResource(R.string.label_confirm), onConfirm, 0, isInt)
            }
        }

        P001 -> {
            // Outside test mode the cancel slot carries a second action label, so onCancel handles
            // that action rather than a plain dismissal.
            if (forTest) {
                DriveSimpleErrorScreen(error, timerEnable, stringResource(R.string.label_confirm), onConfirm, 5000, isInt)
            } else {
                DriveTwoBtnErrorScreen(
                    error, timerEnable, "확인", onConfirm,
                    "현위치로 재탐색",
                    onCancel,
                    0,
                    isInt
                )
            }
        }
        else -> {
            // Any code not listed above falls back to the single-button layout with the same
            // timeout rule as the first branch.
            DriveSimpleErrorScreen(error, timerEnable, error.okBtnString(), onConfirm,
                if (forTest) 5000 else 0, isInt)
        }
    }
}

/**
 * Passes no cancel text to DriveConfirmScreen, so only the confirm action is wired. confirmText
 * goes both to the screen and to the DialogButton that shares timerState.
 */
@Composable
private fun DriveSimpleErrorScreen(
    error: NPError,
    timerEnable: Boolean,
    confirmText: String,
    onConfirm: () -> Unit,
    timeoutMillis: Int,
    isDark: Boolean
) {
    val timerState = rememberTimerStateHolder()
    // Confirms automatically when the timeout runs out; otherwise the timer is stopped
    LaunchedEffect(timerEnable, timeoutMillis) {
        if (timeoutMillis > 0 && timerEnable) {
            // Example: forTest = true and timerEnable = true give timeoutMillis = 5000, so
            // onConfirm fires after 5000 ms unless the effect restarts first. forTest = false
            // gives 0, so stop() runs and nothing fires.
            timerState.startTimer(timeoutMillis) { onConfirm() }
        } else {
            timerState.stop()
        }
    }
    DriveConfirmScreen(
        error.toErrorMsgForApp(),
        {
            // The code line formats error.displayCodeName into msg_error_code, and no title or
            // message is passed, so no notice box appears.
            ErrorExtraScreen(stringResource(R.string.msg_error_code, error.displayCodeName), isDark = isDark)
        },
        errorIconRes(error),
        confirmText = confirmText,
        confirmButton = {
            DialogButton(confirmText, timeoutMillis, timerState, isDark, true) { onConfirm() }
        },
        onConfirm = { onConfirm() }
    )
}

/**
 * onCancel may be null here; the wrapper below turns a null callback into a no-op instead of
 * failing.
 */
@Composable
private fun DriveTwoBtnErrorScreen(
    error: NPError,
    timerEnable: Boolean,
    confirmText: String,
    onConfirm: () -> Unit,
    cancelText: String,
    onCancel: (() -> Unit)?,
    timeoutMillis: Int,
    isDark: Boolean
) {
    val timerState = rememberTimerStateHolder()
    // Confirms automatically when the timeout runs out; otherwise the timer is stopped
    LaunchedEffect(timerEnable, timeoutMillis) {
        if (timeoutMillis > 0 && timerEnable) {
            timerState.startTimer(timeoutMillis) { onConfirm() }
        } else {
            timerState.stop()
        }
    }
    DriveConfirmScreen(
        error.toErrorMsgForApp(),
        {
            ErrorExtraScreen(stringResource(R.string.msg_error_code, error.displayCodeName), isDark = isDark)
        },
        errorIconRes(error),
        cancelText,
        confirmText,
        confirmButton = {
            DialogButton(confirmText, timeoutMillis, timerState, isDark, true) { onConfirm() }
        },
        onCancel = { onCancel?.invoke() },
        onConfirm = { onConfirm() }
    )
}

/**
 * Callbacks go to DriveConfirmScreen and DialogButton directly, without wrapping lambdas. The
 * defaults for timeoutMillis and isDark are never relied on, because the only caller passes both.
 */
@Composable
private fun DriveYugoErrorScreen(
    error: NPError,
    title: String?,
    message: String?,
    timerEnable: Boolean,
    timeoutMillis: Int = 0,
    isDark: Boolean = false,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    confirmText: String,
    cancelText: String
) {
    val timerState = rememberTimerStateHolder()
    // Confirms automatically when the timeout runs out; otherwise the timer is stopped
    LaunchedEffect(timerEnable, timeoutMillis) {
        if (timeoutMillis > 0 && timerEnable) {
            timerState.startTimer(timeoutMillis) { onConfirm() }
        } else {
            timerState.stop()
        }
    }
    DriveConfirmScreen(
        error.toErrorMsgForApp(),
        {
            // This layout formats error.code.code into the code line, not displayCodeName, and
            // adds the notice title and message.
            ErrorExtraScreen(stringResource(R.string.msg_error_code, error.code.code), title, message, isDark)
        },
        errorIconRes(error),
        cancelText,
        confirmText,
        confirmButton = {
            DialogButton(confirmText, timeoutMillis, timerState, isDark, true, onConfirm)
        },
        onCancel = onCancel,
        onConfirm = onConfirm
    )
}

/**
 * Each section is optional. A null errorCodeText hides the code line, and a null title hides the
 * whole notice box even when a message is present.
 */
@Composable
private fun ErrorExtraScreen(
    errorCodeText: String? = null,
    title: String? = null,
    message: String? = null,
    isDark: Boolean = false
) {
    Surface {
        Column(
            Modifier.fillMaxWidth().wrapContentHeight().background(MaterialTheme.colors.background),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (errorCodeText != null) {
                Text(
                    errorCodeText,
                    Modifier.padding(start = 40.dp, end = 40.dp, bottom = 8.dp),
                    color = MaterialTheme.colors.onPrimary,
                    style = body1Regular
                )
            }
            if (title != null) {
                // A title with a null message still draws the box, with an empty message line.
                YugoScreen(title, message ?: "", isDark)
            }
        }
    }
}

@Composable
private fun YugoScreen(title: String, message: String, isDark: Boolean) {
    // Colours come from isDark, not from the current MaterialTheme, so the flag and the theme must
    // agree to match.
    Column(
        Modifier
            .padding(start = 20.dp, top = 16.dp, end = 20.dp)
            .background(if (isDark) bg2_dark else bg2)
            .border(1.dp, if (isDark) neutral6_dark else neutral6, TDesignShape.small),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title takes the top inset and the message the bottom, so together they give the box
        // 16 dp of inner padding on every side.
        YugoTitle(Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp), title)
        YugoMessage(Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp), message)
    }
}

@Composable
private fun YugoTitle(modifier: Modifier, text: String) {
    Text(
        text,
        modifier.fillMaxWidth().wrapContentHeight(),
        color = MaterialTheme.colors.primary,
        textAlign = TextAlign.Center,
        style = body1Bold
    )
}

@Composable
private fun YugoMessage(modifier: Modifier, text: String) {
    Text(
        text,
        modifier.fillMaxWidth().wrapContentHeight(),
        color = MaterialTheme.colors.onBackground,
        textAlign = TextAlign.Center,
        style = body1Regular
    )
}

// Yugo errors are shown without an icon
private fun errorIconRes(error: NPError): Int? =
    when (error.code) {
        // This code list must match the DriveErrorScreen branch that reads Notice.NoticeItem, so
        // notice dialogs and icon-free dialogs stay the same set.
        R20011, R20012, R20013 -> null
        else -> R.drawable.ic_48_info
    }

/**
 * The previews pass forTest = false, so timeoutMillis is 0 and nothing auto-confirms even with
 * timerEnable = true. The trailing {} binds to onCancel.
 */
@Preview
@Composable
private fun R20412ScreenLightPreview() {
    MaterialTheme(colors = lightColors) {
        DriveErrorScreen(
            error = createNPError(ErrorCode.R20412),
            forTest = false,
            timerEnable = true,
            isInt = false,
        ) {}
    }
}

@Preview
@Composable
private fun R20412ScreenDarkPreview() {
    // isInt = true is paired with darkColors, so the box colours and the theme both use the dark
    // variant.
    MaterialTheme(colors = darkColors) {
        DriveErrorScreen(
            error = createNPError(ErrorCode.R20412),
            forTest = false,
            timerEnable = true,
            isInt = true,
        ) {}
    }
}

@Preview
@Composable
private fun R20010ScreenLightPreview() {
    MaterialTheme(colors = lightColors) {
        // timerEnable = false still calls timerState.stop() in the effect, the same outcome as a
        // zero timeout.
        DriveErrorScreen(
            error = createNPError(ErrorCode.R20010),
            forTest = false,
            timerEnable = false,
            isInt = false,
        ) {}
    }
}

@Preview
@Composable
private fun R20010ScreenDarkPreview() {
    MaterialTheme(colors = darkColors) {
        DriveErrorScreen(
            error = createNPError(ErrorCode.R20010),
            forTest = false,
            timerEnable = false,
            isInt = true,
        ) {}
    }
}

@Preview
@Composable
private fun P001ScreenLightPreview() {
    MaterialTheme(colors = lightColors) {
        // With forTest = false, P001 shows the two-button layout with hard-coded labels and no
        // timer.
        DriveErrorScreen(
            error = createNPError(ErrorCode.P001),
            forTest = false,
            timerEnable = true,
            isInt = false,
        ) {}
    }
}

@Preview
@Composable
private fun P001ScreenDarkPreview() {
    MaterialTheme(colors = darkColors) {
        DriveErrorScreen(
            error = createNPError(ErrorCode.P001),
            forTest = false,
            timerEnable = true,
            isInt = true,
        ) {}
    }
}

@Preview
@Composable
private fun C002ScreenDarkPreview() {
    MaterialTheme(colors = lightColors) {
        DriveErrorScreen(
            error = createNPError(ErrorCode.C002),
            forTest = false,
            timerEnable = true,
            isInt = false
        ) {}
    }
}
