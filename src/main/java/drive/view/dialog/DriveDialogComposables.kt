/*
 * Holds ready-made dialog bodies as parameterless composable lambdas, each filled with fixed
 * sample text, numbers and empty callbacks, so no clicks have any effect. Two bodies are built
 * here from a Column and a Text. Each has a matching Surface wrapper that draws the theme
 * background behind it. The rest call dialog screens declared elsewhere, often in pairs that
 * differ in a single flag. No state is shared, and no call order is needed.
 */
package drive.view.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.blackbox.DialogState
import app.drive.model.DriveUIModel
import app.design.typography.body1Regular
import app.guidance.model.RoadEvent
import app.route2.NppPoi
import app.route2.NppPoiLocation
import drive.viewmodel.DrawableIds

object DriveDialogComposables {
    /**
     * Invoking this lambda emits no UI nodes at all.
     */
    val	PlaceholderContent: @Composable () -> Unit = {}

    /**
     * fillMaxWidth makes the Column span its parent, so CenterHorizontally centres the text
     * against the full width. wrapContentHeight lets the height follow the text.
     */
    val RouteStartConfirmContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The \n splits the message into two lines, and TextAlign.Center centres each line on
            // its own. The explicit onPrimary colour takes precedence over the content colour the
            // enclosing Surface provides.
            Text(
                text = "해당 장소를 경유지로 설정하여\n 주행을 시작할까요?",
                color = MaterialTheme.colors.onPrimary,
                textAlign = TextAlign.Center,
                style = body1Regular
            )
        }
    }

    /**
     * Surface paints the background colour and then runs RouteStartConfirmContent as its content.
     */
    val SurfaceWithConfirmContentA: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colors.background,
            content = RouteStartConfirmContent)
    }

    /**
     * Same layout as RouteStartConfirmContent, with a single-line message.
     */
    val SafeDrivingNoticeText	: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "안전운전으로 전환됩니다.",
                color = MaterialTheme.colors.onPrimary,
                textAlign = TextAlign.Center,
                style = body1Regular
            )
        }
    }

    /**
     * Same wrapping as SurfaceWithConfirmContentA, here around SafeDrivingNoticeText.
     */
    val SurfaceWithSafeDrivingNotice: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colors.background,
            content = SafeDrivingNoticeText)
    }

    /**
     * Gets the same arguments as ExtraDistanceDialogContentB, so the two render identically.
     */
    val ExtraDistanceDialogContentA: @Composable () -> Unit = { OppositeGuideScreen(name = "3km", detail = "8분 추가 소요", onGuideClick = {}, onCloseClick = {}) }

    val ExtraDistanceDialogContentB: @Composable () -> Unit = { OppositeGuideScreen(name = "3km", detail = "8분 추가 소요", onGuideClick = {}, onCloseClick = {}) }

    /**
     * Differs from SwitchDialogContentB only in enabled, which is false here and true there.
     */
    val SwitchDialogContentA: @Composable () -> Unit = { ChangeGoalScreen(enabled = false, changeGoalConfirm = true, onClickConfirm = { }) }

    val SwitchDialogContentB: @Composable () -> Unit = { ChangeGoalScreen(enabled = true, changeGoalConfirm = true, onClickConfirm = { }) }

    /**
     * Every argument matches DeleteDialogContentB. The NppPoi is rebuilt each time this lambda
     * runs.
     */
    val DeleteDialogContentA: @Composable () -> Unit = {
        DeleteViaScreen(
            via = NppPoi(location = NppPoiLocation(name = "쌈지길"), newAddress = "경기 수원시 영통구 광교로 191"),
            viaDist = 10,
            viaTime = 10,
            addresses = "경기도 광명시",
            isPossibleTimeSd = true,
            isDarkMode = true,
            negativeListener = {},
            positiveListener = {}
        )
    }

    val DeleteDialogContentB: @Composable () -> Unit = {
        DeleteViaScreen(
            via = NppPoi(location = NppPoiLocation(name = "쌈지길"), newAddress = "경기 수원시 영통구 광교로 191"),
            viaDist = 10,
            viaTime = 10,
            addresses = "경기도 광명시",
            isPossibleTimeSd = true,
            isDarkMode = true,
            negativeListener = {},
            positiveListener = {}
        )
    }

    /**
     * The TimeOutState is created inside the lambda, so each run builds a new instance. This one
     * differs from BottomSheetWithAcceptContent only in enabled = false.
     */
    val BottomSheetWithTextContent: @Composable () -> Unit = {
        MelneNoTimeOutScreen(
            state = DialogState.TimeOutState(type = DriveUIModel.Type2.Drive.DriveDefault, onClickPositive = { }, onClickNegative = { }, onBack = { }),
            timerRunning = true, enabled = false, onContinue = { }, onGuide = { }
        )
    }

    val BottomSheetWithAcceptContent: @Composable () -> Unit = {
        MelneNoTimeOutScreen(
            state = DialogState.TimeOutState(type = DriveUIModel.Type2.Drive.DriveDefault, onClickPositive = { }, onClickNegative = { }, onBack = { }),
            timerRunning = true, enabled = true, onContinue = { }, onGuide = { }
        )
    }

    /**
     * Differs from AccidentNoticeDialogWithIconContent in the icon (notice01 vs notice02) and in
     * timerEnabled (false vs true).
     */
    val AccidentNoticeDialogContent: @Composable () -> Unit = {
        YugoScreen(
            code = RoadEvent.RoadEventCode.ACCIDENT,
            icon = DrawableIds.ic_pin_notice01,
            headline = "타이틀입니다.",
            body = "주소입니다.",
            distanceMeters = 1234, // 1.2 km
            note = "10:00 ~ 12:00",
            showTimer = true,
            timerEnabled = false,
            onConfirm = {})
    }

    val AccidentNoticeDialogWithIconContent: @Composable () -> Unit = {
        YugoScreen(
            code = RoadEvent.RoadEventCode.ACCIDENT,
            icon = DrawableIds.ic_pin_notice02,
            headline = "타이틀입니다.",
            body = "주소입니다.",
            distanceMeters = 1234, // 1.2 km
            note = "10:00 ~ 12:00",
            showTimer = true,
            timerEnabled = true,
            onConfirm = {})
    }

    /**
     * Passes isVisible = false even though the timer is enabled.
     */
    val FinishChargerDialogContent: @Composable () -> Unit = { FinishWithChargerVerticalDialog(isVisible = false, isTimerEnabled = true, negativeListener = {}, positiveListener = {}, back = {}) }

    /**
     * Uses the light scheme (isDark = false), whereas the delete-via samples pass isDarkMode =
     * true.
     */
    val RemoveGoalDialogContent: @Composable () -> Unit = { RemoveGoalDialog(goalName = "스타벅스 판교알파돔타워점", isDark = false, negativeListener = {}, positiveListener = {})  }
}
