/*
 * Draws a status button that fades in and out and takes its icon, label, colors, border and font
 * weight from the VerticalMelneNoApplyResult it is given. Each property has its own when over that
 * state, and the results all feed one CollapsableButton. Whether it shows depends on both the
 * caller's visible flag and the state. A click hands the same state object back, so the caller
 * decides what to do for each state.
 */
package melneno.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.design.typography.body2Regular
import app.resources4.DrawableIds
import app.toast.updateSizeToDp
import app.vertical.VerticalMelneNoApplyResult

/**
 * Every visual property comes from melneNoState. Completed gets the highlighted style: primary4
 * fill, 1dp primary1 stroke and bold text. Cancelled and SignedTurnOnVerifyFailed get a white fill
 * with a 0.5dp black_10 stroke.
 */
@Composable
fun MelneNoButton(
    modifier: Modifier = Modifier,
    visible: Boolean,
    melneNoState: VerticalMelneNoApplyResult,
    onClick: (VerticalMelneNoApplyResult) -> Unit,
) {
    // Unsigned and any state not listed here get the yellow icon. Cancelled and Completed each map
    // to their own checked icon.
    val icon = when (melneNoState) {
        is VerticalMelneNoApplyResult.Unsigned ->
            DrawableIds.ic_24_insurance_yellow
        is VerticalMelneNoApplyResult.Cancelled ->
            DrawableIds.ic_24_check_insurance_off
        is VerticalMelneNoApplyResult.Completed ->
            DrawableIds.ic_24_check_insurance_on
        is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> {
            if (melneNoState.isUnpaidFail == true) {
                DrawableIds.ic_24_check_insurance_off
            }
            DrawableIds.ic_24_check_insurance_off
        }
        else -> DrawableIds.ic_24_insurance_yellow
    }
    // The else branch gives the same white fill as the listed failure states, so only Completed
    // gets a different fill. The stroke color and stroke width whens below follow the same
    // pattern.
    val bgColor = when (melneNoState) {
        is VerticalMelneNoApplyResult.Cancelled,
        is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> {
            Color.White
        }
        is VerticalMelneNoApplyResult.Completed -> colorResource(ui.ColorRes.primary4)
        else -> {
            Color.White
        }
    }
    val strokeColor = when (melneNoState) {
        is VerticalMelneNoApplyResult.Cancelled,
        is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> {
            colorResource(palette.PaletteColors.black_10)
        }
        is VerticalMelneNoApplyResult.Completed -> colorResource(ui.ColorRes.primary1)
        else -> {
            colorResource(palette.PaletteColors.black_10)
        }
    }
    // isUnpaidFail is compared with == true, so a null flag counts as false. A failed state is
    // bold only when the flag is exactly true.
    val fontWeight = when (melneNoState) {
        is VerticalMelneNoApplyResult.Cancelled -> FontWeight.Normal
        is VerticalMelneNoApplyResult.Completed -> FontWeight.Bold
        is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> {
            if (melneNoState.isUnpaidFail == true) {
                FontWeight.Bold
            } else {
                FontWeight.Normal
            }
        }
        else -> FontWeight.Normal
    }
    val strokeWidth = when (melneNoState) {
        is VerticalMelneNoApplyResult.Cancelled,
        is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> {
            0.5f.dp
        }
        is VerticalMelneNoApplyResult.Completed -> 1f.dp
        else -> {
            0.5f.dp
        }
    }
    // Any state that is not listed, Unsigned included, gets the longer default label.
    // SignedTurnOnVerifyFailed switches to the unpaid label only when isUnpaidFail is true.
    val label = when (melneNoState) {
        is VerticalMelneNoApplyResult.Cancelled,
        is VerticalMelneNoApplyResult.Completed -> "보험"
        is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> {
            if (melneNoState.isUnpaidFail == true) {
                "보험 미결제"
            } else {
                 "보험"
            }
        }
        else -> "운전자보험"
    }

    // The text color matches the label choice. With isUnpaidFail true the text is red; with false
    // or null it is gray_700, as for Cancelled. Completed and every other state use primary1.
    val textColor = when (melneNoState) {
        is VerticalMelneNoApplyResult.Cancelled -> colorResource(common.CommonColors.gray_700)
        is VerticalMelneNoApplyResult.Completed -> colorResource(ui.ColorRes.primary1)
        is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> colorResource(
            if (melneNoState.isUnpaidFail == true) {
                ui.ColorRes.red
            } else {
                common.CommonColors.gray_700
            }
        )
        else -> colorResource(ui.ColorRes.primary1)
    }
    // Unsigned is hidden unless its nomore is true. For example, visible=true with
    // Unsigned(nomore=false) stays hidden, while any other state shows whenever visible is true.
    // Both fades run 500 ms with no delay.
    AnimatedVisibility(
        visible = visible && (melneNoState !is VerticalMelneNoApplyResult.Unsigned || melneNoState.nomore),
        modifier = modifier,
        enter = fadeIn(
            animationSpec = tween(durationMillis = 500, delayMillis = 0),
            initialAlpha = 0f
        ),
        exit = fadeOut(
            animationSpec = tween(durationMillis = 500, delayMillis = 0),
            targetAlpha = 0f
        )
    ) {
        // The caller's modifier goes on the AnimatedVisibility wrapper, and the button itself gets
        // a plain Modifier. The text style is body2Regular after updateSizeToDp, with its weight
        // overridden. The click passes along the state captured in this composition.
        CollapsableButton(
            modifier = Modifier,
            enabled = true,
            iconId = icon,
            text = label,
            textStyle = body2Regular.updateSizeToDp()
                .copy(fontWeight = fontWeight),
            textColor = textColor,
            color = bgColor,
            border = BorderStroke(strokeWidth, strokeColor),
            onClick = {
                onClick(melneNoState)
            }
        )
    }
}
