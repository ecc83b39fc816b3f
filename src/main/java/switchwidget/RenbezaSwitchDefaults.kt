/*
 * Builds Material SwitchColors from theme tokens. Later defaults are computed from earlier
 * parameters, so overriding only checkedThumbColor also changes the checked track and both
 * disabled checked colors.
 */
package switchwidget

import androidx.compose.runtime.Composable
import androidx.compose.material.ContentAlpha
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import unnamed.ThemeTokens

/**
 * The track alphas are applied with copy, which replaces alpha rather than multiplying it: a
 * checkedTrackColor at alpha 0.8 is drawn at 0.54, not 0.432. Disabled tracks get the same
 * treatment, so their disabled-alpha composite over white1 is then reset to 0.54 or 0.38. Thumb
 * colors, enabled or disabled, pass through unchanged.
 */
object RenbezaSwitchDefaults {
    // Disabled colors default to the matching enabled color at disabled alpha over white1.
    @Composable
    public fun colors(
        checkedThumbColor: Color = ThemeTokens.colors.primary1,
        checkedTrackColor: Color = checkedThumbColor,
        checkedTrackAlpha: Float = 0.54f,
        uncheckedThumbColor: Color = ThemeTokens.colors.grayN6,
        uncheckedTrackColor: Color = ThemeTokens.colors.neutral1,
        uncheckedTrackAlpha: Float = 0.38f,
        disabledCheckedThumbColor: Color = checkedThumbColor.copy(alpha = ContentAlpha.disabled)
            .compositeOver(ThemeTokens.colors.white1),
        disabledCheckedTrackColor: Color =
            checkedTrackColor.copy(alpha = ContentAlpha.disabled)
                .compositeOver(ThemeTokens.colors.white1),
        disabledUncheckedThumbColor: Color =
            uncheckedThumbColor.copy(alpha = ContentAlpha.disabled)
                .compositeOver(ThemeTokens.colors.white1),
        disabledUncheckedTrackColor: Color =
            uncheckedTrackColor.copy(alpha = ContentAlpha.disabled)
                .compositeOver(ThemeTokens.colors.white1)
    ): SwitchColors = SwitchDefaults.colors(
        checkedThumbColor = checkedThumbColor,
        checkedTrackColor = checkedTrackColor.copy(alpha = checkedTrackAlpha),
        uncheckedThumbColor = uncheckedThumbColor,
        uncheckedTrackColor = uncheckedTrackColor.copy(alpha = uncheckedTrackAlpha),
        disabledCheckedThumbColor = disabledCheckedThumbColor,
        disabledCheckedTrackColor = disabledCheckedTrackColor.copy(alpha = checkedTrackAlpha),
        disabledUncheckedThumbColor = disabledUncheckedThumbColor,
        disabledUncheckedTrackColor = disabledUncheckedTrackColor.copy(
            alpha = uncheckedTrackAlpha)
    )
}
