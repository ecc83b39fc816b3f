package drive.view.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.body1Regular
import app.drive.theme.NaviColors
import app.toast.updateSizeToDp
import navi.drive.view.DriveProgressTimer
import navi.drive.view.TimerButton
import navi.drive.view.rememberTimerStateHolder

@Composable
fun DeleteViaScreenPreview2() {
    MaterialTheme(colors = TDesignThemeProvider.getDarkColors()) {
    }
}

/**
 * timer is only passed on to TimerButton, so it goes unused while seconds is zero or below.
 */
@Composable
fun DialogButton(
    text: String,
    seconds: Int = 0,
    timer: DriveProgressTimer? = rememberTimerStateHolder(),
    isDark: Boolean,
    isPrimary: Boolean,
    onClick: () -> Unit,
) {
    // Primary buttons get the same fill and text colour in both themes; isDark only changes the
    // non-primary style.
    val buttonColor = if (isPrimary) {
        DesignColorPalette.primary1
    } else if (isDark) {
        DesignColorPalette.primary2_dark
    } else {
        DesignColorPalette.primary2
    }
    val textColor = if (isPrimary) {
        NaviColors.navi_white
    } else if (isDark) {
        DesignColorPalette.neutral1_dark
    } else {
        DesignColorPalette.neutral1
    }
    // Only non-primary buttons get a 1dp outline, drawn in the theme's neutral5 shade.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(buttonColor, RoundedCornerShape(4.dp))
            .then(if (!isPrimary) Modifier.border(1.dp, if (isDark) DesignColorPalette.neutral5_dark else DesignColorPalette.neutral5) else Modifier)
    ) {
        // A seconds value of zero or below shows the plain clickable button, so the track and
        // progress colours are only worked out when a countdown is shown.
        if (seconds > 0) {
            val trackColor = if (isPrimary) {
                NaviColors.navi_white40
            } else if (isDark) {
                Color(0xFFC4C4C4)
            } else {
                DesignColorPalette.neutral5
            }
            val progressColor = if (isPrimary) {
                NaviColors.navi_white
            } else if (isDark) {
                Color(0x85262D39)
            } else {
                DesignColorPalette.neutral3
            }
            TimerButton(
                Modifier.fillMaxSize(),
                seconds,
                timer,
                trackColor,
                progressColor,
                textColor,
                {
                    // The label gets the same colour and style in both branches, so it looks the
                    // same with or without the countdown.
                    Text(
                        text = text,
                        color = textColor,
                        style = body1Regular.updateSizeToDp(),
                    )
                },
            ) { onClick() }
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { onClick() }
            ) {
                Text(
                    text = text,
                    modifier = Modifier.align(Alignment.Center),
                    color = textColor,
                    style = body1Regular.updateSizeToDp(),
                )
            }
        }
    }
}
