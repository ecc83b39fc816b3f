/*
 * Supplies the theme's default colors and sizes for a dual button. Every color set comes from
 * primaryDualButtonColors, which passes theme tokens to Material ButtonDefaults.buttonColors. Each
 * variant overrides only some of its arguments, so the rest keep the primary defaults. Two nested
 * objects hold fixed padding, height, text style and divider sizes.
 */
package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.material.ButtonDefaults
import unnamed.ThemeTokens

object RenbezaDualButtonDefaults {

    /**
     * Arguments reach ButtonDefaults.buttonColors by position, so their order must match its parameter order.
     */
    @Composable
    fun primaryDualButtonColors(
        containerColor: Color = ThemeTokens.colors.primary1,
        contentColor: Color = ThemeTokens.colors.white1,
        disabledContainerColor: Color = ThemeTokens.colors.neutral6,
        disabledContentColor: Color = ThemeTokens.colors.neutral5,
    ) = ButtonDefaults.buttonColors(
        containerColor,
        contentColor,
        disabledContainerColor,
        disabledContentColor
    )

    /**
     * The disabled container stays neutral6, the same as the enabled one, so only the content
     * color changes when disabled: neutral1 becomes neutral5.
     */
    @Composable
    fun neutral6DualButtonColors() = primaryDualButtonColors(
        containerColor = ThemeTokens.colors.neutral6,
        contentColor = ThemeTokens.colors.neutral1
    )

    /**
     * The container is transparent whether enabled or disabled. Disabled content still falls back
     * to neutral5.
     */
    @Composable
    fun ghostDualButtonColors() = primaryDualButtonColors(
        containerColor = ThemeTokens.colors.transparent,
        contentColor = ThemeTokens.colors.white1,
        disabledContainerColor = ThemeTokens.colors.transparent
    )

    /**
     * Matches ghostDualButtonColors except that enabled content is neutral3.
     */
    @Composable
    fun ghostDual12ButtonColors() = primaryDualButtonColors(
        containerColor = ThemeTokens.colors.transparent,
        contentColor = ThemeTokens.colors.neutral3,
        disabledContainerColor = ThemeTokens.colors.transparent
    )

    object DefaultButtonSizes {

        private val horizontalPadding = Dp(16f)
        private val verticalPadding = Dp(14f)

        // The arguments are start, top, end and bottom, giving 16dp left and right and 14dp top
        // and bottom.
        val contentPadding = PaddingValues(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )
        val minHeight = Dp(48f)
        // This is read once, when the object is first initialized, not on each composition.
        val textStyle = ThemeTokens.typography.body2
        val dividerHeight = Dp(16f)
    }

    /**
     * This differs from DefaultButtonSizes only in its 15dp vertical padding, caption1 text and
     * 12dp divider. The minimum height stays 48dp.
     */
    object CompactButtonSizes {

        private val horizontalPadding = Dp(16f)
        private val verticalPadding = Dp(15f)

        val contentPadding = PaddingValues(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )
        val minHeight = Dp(48f)
        val textStyle = ThemeTokens.typography.caption1
        val dividerHeight = Dp(12f)
    }
}
