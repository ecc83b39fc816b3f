package compose.toggle

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import unnamed.ThemeTokens

object RenbezaToggleButtonDefaults {
    /** Collection of values used by all square buttons in Renbeza. */
    object ToggleH48Defaults {
        val minHeight = 48.dp
        private val horizontalPadding = 16.dp
        /**
         * Top plus bottom padding is 26dp, leaving 22dp for content within the 48dp minimum
         * height.
         */
        private val verticalPadding = 13.dp

        /**
         * The default content (horizontal and vertical) paddings for square buttons.
         */
        val contentPadding =
            PaddingValues(
                start = horizontalPadding,
                top = verticalPadding,
                end = horizontalPadding,
                bottom = verticalPadding
            )

        /**
         * Read once when the object is first used, so later changes to ThemeTokens.typography are
         * not picked up.
         */
        val textStyle: TextStyle = ThemeTokens.typography.body1
    }

    object RoundToggleDefaults {
        val minHeight = 40.dp
        private val horizontalPadding = 14.dp
        /**
         * Top plus bottom padding is 16dp, leaving 24dp for content within the 40dp minimum
         * height.
         */
        private val verticalPadding = 8.dp

        /**
         * The default content (horizontal and vertical) paddings for rounded buttons.
         */
        val contentPadding =
            PaddingValues(
                start = horizontalPadding,
                top = verticalPadding,
                end = horizontalPadding,
                bottom = verticalPadding
            )

        val textStyle: TextStyle = ThemeTokens.typography.body2B
    }

    /**
     * Both border states share this width, so toggling changes only the border color, not the
     * button size.
     */
    private val borderWidth = 1.dp

    /** Creates a [ToggleBorder] for this Button in Renbeza. */
    @Composable
    fun toggleBorder(): ToggleBorder =
        DefaultRenbezaToggleButtonBorders(
            border = BorderStroke(width = borderWidth, color = ThemeTokens.colors.neutral1),
            toggledBorder = BorderStroke(width = borderWidth, color = ThemeTokens.colors.primary1)
        )

    /**
     * Creates a [ToggleButtonColors] for this Button in Renbeza.
     *
     * @param backgroundColor the background color of this [Button] for normal
     * @param contentColor the content color of this [Button] for normal
     * @param toggledContentColor the content color of this [Button] when toggled
     * @param toggledBackgroundColor the background color of this [Button] when toggled
     */
    @Composable
    fun toggleButtonColors(
        backgroundColor: Color = ThemeTokens.colors.primary2,
        contentColor: Color = ThemeTokens.colors.neutral1,
        toggledBackgroundColor: Color = ThemeTokens.colors.primary6,
        toggledContentColor: Color = ThemeTokens.colors.primary1
    ): ToggleButtonColors {
        return DefaultToggleButtonColors(
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            toggledBackgroundColor = toggledBackgroundColor,
            toggledContentColor = toggledContentColor
        )
    }

    /** Creates a [ToggleButtonColors] for this Button in Renbeza. */
    @Composable
    fun roundToggleButtonColors(): ToggleButtonColors {
        // Toggled background equals the default untoggled primary2, so toggling a round button
        // changes only its content color.
        return toggleButtonColors(
            toggledBackgroundColor = ThemeTokens.colors.primary2,
        )
    }
}
