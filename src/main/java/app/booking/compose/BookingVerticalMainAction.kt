/*
 * Draws a booking screen's bar of up to two main action buttons. BookingVerticalMainAction takes
 * the first two entries of the action list and gives each equal width in a fixed-height row, and
 * BookingVerticalMainActionButton draws each button. An action in EnabledButtonState shows a label
 * and colors chosen by the private helpers from its kind, enable flag and highlight flag, and it
 * responds to taps only when enabled. An action in any other state shows a spinner instead.
 */
package app.booking.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.booking3.VerticalAction
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.di.modules2.R
import app.navigation2.NaviVerticalStringIds
import vertical.common.compose.singleClickable

@Composable
fun BookingVerticalMainAction(
    verticalMainAction: VerticalAction,
    modifier: Modifier,
) {
    // With no actions the bar is not drawn at all and takes no space. With three or more actions,
    // entries past index 1 are ignored.
    if (verticalMainAction.mainActions.isEmpty()) return
    Row(
        modifier = modifier
            .height(70.dp)
            .background(color = DesignColorPalette.primary2)
            .padding(start = 20.dp, end = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // getOrNull keeps a one-item list from failing. For example, one action leaves action2
        // null, so the single weighted button fills the whole row.
        val action1 = verticalMainAction.mainActions.getOrNull(0)
        val action2 = verticalMainAction.mainActions.getOrNull(1)
        action1?.let {
            BookingVerticalMainActionButton(
                action1,
                Modifier.weight(1f)
            )
        }
        action2?.let {
            // The gap is added only before a second button, so a single button has no trailing
            // space.
            Spacer(Modifier.size(8.dp))
            BookingVerticalMainActionButton(
                action2,
                Modifier.weight(1f)
            )
        }
    }
}

@Composable
fun BookingVerticalMainActionButton(
    mainAction: VerticalAction.MainAction,
    modifier: Modifier
) {
    val actionState = mainAction.state

    // Any state other than EnabledButtonState is drawn as loading by the else branch.
    if (actionState is VerticalAction.ActionState.EnabledButtonState) {
        val info = mainAction.info
        val enable = actionState.enable
        val isHighlight = mainAction.info.isHighlight

        // Of all the kinds, only WRITE_REVIEW changes its label with the enable flag.
        val labelText = stringResource(labelResId(info, enable))
        val color = textColor(info, enable, isHighlight)
        val borderColor = borderColor(info, enable, isHighlight)
        val customBgColor = backgroundColor(info, enable)
        // A disabled button keeps no action, so nothing can run for it.
        val action: (() -> Unit)? = if (enable) {
            actionState.action
        } else {
            null
        }
        val boxModifier = modifier
            .height(52.dp)
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(4.dp)
            ).background(
                color = customBgColor,
                shape = RoundedCornerShape(4.dp)
            )
        // A disabled box gets no click modifier at all, so it ignores taps.
        val onClickModifier = if (enable) {
            // Keyed on action, remember hands singleClickable the same lambda across
            // recompositions until the action itself changes.
            val onClick: () -> Unit = remember(action) { { action?.invoke() } }
            Modifier.singleClickable(onClick = onClick)
        } else {
            Modifier
        }
        // Click handling is appended after the border and background, so the tappable area matches
        // the drawn 52dp box.
        Box(
            modifier = boxModifier.then(onClickModifier),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = labelText,
                color = color,
                textAlign = TextAlign.Center,
                style = body1Regular
            )
        }
    } else {
        // The loading box uses a neutral border and a transparent fill whatever the action's kind.
        val boxModifier = modifier
            .height(52.dp)
            .border(
                width = 1.dp,
                color = DesignColorPalette.neutral5,
                shape = RoundedCornerShape(4.dp)
            ).background(
                color = Color.Transparent,
                shape = RoundedCornerShape(4.dp)
            )
        Box(
            modifier = boxModifier,
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = colorResource(R.color.composite_loading_progress),
                strokeWidth = 2.dp
            )
        }
    }
}

private fun backgroundColor(
    kind: VerticalAction.ActionKind2,
    enable: Boolean
): Color {
    // A kind's custom background overrides everything else. Otherwise a disabled button gets
    // neutral6 and an enabled one is transparent, which shows the row's primary2 behind it.
    return kind.customBgColor ?: if (!enable) {
        DesignColorPalette.neutral6
    } else {
        Color.Transparent
    }
}

private fun labelResId(kind: VerticalAction.ActionKind2, enable: Boolean): Int {
    // This when has no else branch and returns a value, so every ActionKind2 constant must have a
    // string here; a new kind won't compile until one is added.
    return when (kind) {
        VerticalAction.ActionKind2.CHECK_ARRIVE_TIME -> {
            NaviVerticalStringIds.navi_vertical_composite_booking_main_action_check_arrive_time
        }

        VerticalAction.ActionKind2.START_NAVI -> {
            NaviVerticalStringIds.navi_vertical_composite_booking_main_action_start_navi
        }

        VerticalAction.ActionKind2.STOP_CHARGING -> {
            NaviVerticalStringIds.navi_vertical_composite_booking_main_action_stop_charging
        }

        VerticalAction.ActionKind2.RE_VERIFY_ELECTRO_PASS -> {
            NaviVerticalStringIds.navi_vertical_composite_booking_main_action_re_verify_electro_pass
        }

        VerticalAction.ActionKind2.RE_QR_SCAN -> {
            NaviVerticalStringIds.navi_vertical_composite_booking_main_action_re_qr_scan
        }

        VerticalAction.ActionKind2.WRITE_REVIEW -> {
            // A disabled WRITE_REVIEW shows the completed-review text instead of the prompt.
            if (enable) {
                NaviVerticalStringIds.navi_vertical_composite_booking_main_action_write_review
            } else {
                NaviVerticalStringIds.navi_vertical_composite_booking_main_action_write_review_complete
            }
        }

        VerticalAction.ActionKind2.RESERVE_AGENT -> {
            NaviVerticalStringIds.navi_vertical_composite_booking_main_action_reserve_agent
        }

        VerticalAction.ActionKind2.CALL_AGENT -> {
            NaviVerticalStringIds.navi_vertical_composite_booking_main_action_call_agent
        }

        VerticalAction.ActionKind2.CHECK_EXIT_INFO -> {
            NaviVerticalStringIds.navi_vertical_composite_booking_main_action_check_exit_info
        }

        VerticalAction.ActionKind2.GO_TO_PARKING_HOME -> {
            NaviVerticalStringIds.navi_vertical_composite_booking_main_action_go_to_parking_home
        }
    }
}

private fun borderColor(
    kind: VerticalAction.ActionKind2,
    enable: Boolean,
    isHighlight: Boolean
): Color {
    // Kinds with a custom background and all disabled buttons get a transparent border. Enabled
    // buttons without one get primary1 when highlighted and neutral5 otherwise.
    return if (kind.customBgColor != null) {
        Color.Transparent
    } else if (!enable) {
        Color.Transparent
    } else {
        if (enable && isHighlight) {
            DesignColorPalette.primary1
        } else DesignColorPalette.neutral5
    }
}

private fun textColor(
    kind: VerticalAction.ActionKind2,
    enable: Boolean,
    isHighlight: Boolean
): Color {
    // A custom text color wins even when the button is disabled. Otherwise disabled text is
    // neutral5, enabled highlighted text is primary1, and other enabled text is neutral1.
    return kind.customTextColor ?: if (!enable) {
        DesignColorPalette.neutral5
    } else {
        if (enable && isHighlight) {
            DesignColorPalette.primary1
        } else DesignColorPalette.neutral1
    }
}
