package renbeza.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.TextStyle
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import unnamed.ThemeTokens

object RenbezaButtonDefaults {
    /**
     * Every border built in this object uses this one width, so changing it resizes all outlined
     * and select strokes together.
     */
    private val borderWidth = 1.dp

    /**
     * Same padding and text style as XLargeButtonSize; only the minimum height differs (52dp
     * against 48dp).
     */
    object XxLargeButtonSize {
        private val horizontalPadding = 14.dp
        private val verticalPadding = 10.dp

        /**
         * Padding is symmetric, with the same value on start and end and on top and bottom.
         */
        val contentPadding =
            PaddingValues(
                start = horizontalPadding,
                top = verticalPadding,
                end = horizontalPadding,
                bottom = verticalPadding,
            )
        /**
         * With 10dp top and bottom padding, a label up to 32dp tall fits inside 52dp; a taller
         * label makes the button grow past this minimum.
         */
        val minHeight = 52.dp

        /**
         * The style is read once, when this object is first used, and kept for the life of the
         * process, so later changes to ThemeTokens.typography are not seen here.
         */
        val textStyle: TextStyle = ThemeTokens.typography.body1
    }

    object XLargeButtonSize {
        private val horizontalPadding = 14.dp
        private val verticalPadding = 10.dp

        val contentPadding =
            PaddingValues(
                start = horizontalPadding,
                top = verticalPadding,
                end = horizontalPadding,
                bottom = verticalPadding,
            )
        val minHeight: Dp = 48.dp

        val textStyle: TextStyle = ThemeTokens.typography.body1
    }

    object LargeButtonSize {
        private val horizontalPadding = 10.dp
        private val verticalPadding = 8.dp

        val contentPadding =
            PaddingValues(
                start = horizontalPadding,
                top = verticalPadding,
                end = horizontalPadding,
                bottom = verticalPadding,
            )
        /**
         * The 8dp vertical padding leaves 36 - 16 = 20dp for the body2 label within this minimum.
         */
        val minHeight: Dp = 36.dp

        val textStyle: TextStyle = ThemeTokens.typography.body2
    }

    object RoomyButtonSize {
        private val horizontalPadding = 16.dp
        private val verticalPadding = 16.dp

        val contentPadding =
            PaddingValues(
                start = horizontalPadding,
                top = verticalPadding,
                end = horizontalPadding,
                bottom = verticalPadding,
            )
        /**
         * Same minimum as XxLargeButtonSize, but the 16dp padding leaves only 52 - 2 * 16 = 20dp
         * for the label before the button grows.
         */
        val minHeight = 52.dp

        val textStyle: TextStyle = ThemeTokens.typography.body1
    }

    object MediumButtonSize {
        private val horizontalPadding = 10.dp
        private val verticalPadding = 6.dp

        val contentPadding =
            PaddingValues(
                start = horizontalPadding,
                top = verticalPadding,
                end = horizontalPadding,
                bottom = verticalPadding,
            )
        val minHeight: Dp = 30.dp

        val textStyle: TextStyle = ThemeTokens.typography.caption1
    }

    object SmallButtonSize {
        private val horizontalPadding = 8.dp
        /**
         * With 3dp top and bottom, the label gets 30 - 6 = 24dp before the 30dp minimum stops
         * applying, against 18dp for MediumButtonSize.
         */
        private val verticalPadding = 3.dp

        val contentPadding =
            PaddingValues(
                start = horizontalPadding,
                top = verticalPadding,
                end = horizontalPadding,
                bottom = verticalPadding,
            )
        /**
         * Same minimum as MediumButtonSize; the two sizes differ only in padding, 3dp against 6dp
         * vertical and 8dp against 10dp horizontal.
         */
        val minHeight: Dp = 30.dp

        val textStyle: TextStyle = ThemeTokens.typography.caption1
    }

    /**
     * Uses the outlinedBorder defaults, so the stroke is the neutral5 colour in both enabled and
     * disabled states and carries no primary2 colour.
     */
    @Composable
    fun primary2OutlinedBorder(): ButtonBorderFactory = outlinedBorder()

    /**
     * Only the enabled stroke is given, so the disabled state falls back to the outlinedBorder
     * default of a neutral5 stroke.
     */
    @Composable
    fun primaryOutlinedBorder(): ButtonBorderFactory =
        outlinedBorder(BorderStroke(borderWidth, ThemeTokens.colors.primary1))

    /**
     * As with the primary border, a disabled button shows the default neutral5 stroke rather than
     * primary5.
     */
    @Composable
    fun warningOutlinedBorder(): ButtonBorderFactory =
        outlinedBorder(BorderStroke(borderWidth, ThemeTokens.colors.primary5))

    /**
     * The same white3 stroke is passed for both states, so the border does not change when the
     * button is disabled.
     */
    @Composable
    fun whiteOutlinedBorder(): ButtonBorderFactory =
        outlinedBorder(
            BorderStroke(borderWidth, ThemeTokens.colors.white3),
            disabledBorder = BorderStroke(borderWidth, ThemeTokens.colors.white3),
        )

    /**
     * Button border builder for select buttons
     *
     * @param border the border to use for the button when enabled
     * @param disabledBorder the border to use for the button when disabled
     */
    @Composable
    fun selectOutlinedBorder(
        border: BorderStroke? = BorderStroke(borderWidth, ThemeTokens.colors.neutral6),
        disabledBorder: BorderStroke? = BorderStroke(borderWidth, ThemeTokens.colors.bg2),
    ): ButtonBorderFactory {
        // Null values are passed through unchanged, so callers can pass null for either state
        // instead of a stroke.
        return DefaultRenbezaButtonBorders(border, disabledBorder)
    }

     /**
      * Button colors for buttons with primary style
      *
      * @param containerColor The default background color of the button
      * @param contentColor The default content (label) color of the button
      * @param disabledContainerColor The background color of the component to use when it is disabled
      * @param disabledContentColor The content (label) color to use when the button is disabled
      */
     @Composable
     fun primaryButtonColors(
         containerColor: Color = ThemeTokens.colors.primary1,
         contentColor: Color = ThemeTokens.colors.white1,
         disabledContainerColor: Color = ThemeTokens.colors.neutral6,
         disabledContentColor: Color = ThemeTokens.colors.neutral5,
     ): ButtonColors = ButtonDefaults.buttonColors(
         containerColor,
         contentColor,
         disabledContainerColor,
         disabledContentColor,
     )

     /**
      * Button colors for primary2 buttons
      */
     @Composable
     fun primary2ButtonColors(): ButtonColors = primaryButtonColors(
         ThemeTokens.colors.primary2,
         ThemeTokens.colors.neutral3,
         ThemeTokens.colors.primary2,
         ThemeTokens.colors.neutral3,
     )

     /**
      * Button colors for buttons with warning style
      */
     @Composable
     fun warningButtonColors(): ButtonColors = primaryButtonColors(
         containerColor = ThemeTokens.colors.primary5,
     )

     /**
      * Button colors for buttons with business style
      */
     @Composable
     fun businessButtonColors(): ButtonColors = primaryButtonColors(
         ThemeTokens.colors.primary4,
         ThemeTokens.colors.neutral1,
     )

     /**
      * Button colors for neutral6 buttons
      */
     @Composable
     fun neutral6ButtonColors(): ButtonColors = primaryButtonColors(
         ThemeTokens.colors.neutral6,
         ThemeTokens.colors.neutral1,
     )

     /**
      * Button colors for buttons with ghost style
      */
     @Composable
     fun ghostButtonColors(): ButtonColors = primaryButtonColors(
         ThemeTokens.colors.transparent,
         ThemeTokens.colors.neutral3,
         ThemeTokens.colors.transparent,
     )

     /**
      * Button colors for buttons with primary outlined style
      */
     @Composable
     fun primaryOutlinedButtonColors(): ButtonColors = outlinedButtonColors(
         contentColor = ThemeTokens.colors.primary1,
     )

    /**
     * Button colors for buttons with primary2 outlined style
     */
     @Composable
     fun primary2OutlinedButtonColors(): ButtonColors = outlinedButtonColors(
        containerColor = ThemeTokens.colors.primary2,
        disabledContainerColor = ThemeTokens.colors.neutral6,
     )

    /**
     * Button colors for buttons with warning outlined style
     */
    @Composable
    fun warningOutlinedButtonColors(): ButtonColors = outlinedButtonColors(
        contentColor = ThemeTokens.colors.primary5,
    )

    /**
     * Button colors for buttons with white outlined style
     */
    @Composable
    fun whiteOutlinedButtonColors(): ButtonColors = outlinedButtonColors(
        contentColor = ThemeTokens.colors.white2,
        disabledContentColor = ThemeTokens.colors.white2,
    )

    /**
     * Button colors for select buttons
     */
    @Composable
    fun selectButtonColors(): ButtonColors = outlinedButtonColors(
        containerColor = ThemeTokens.colors.bg2,
        contentColor = ThemeTokens.colors.neutral1,
        disabledContainerColor = ThemeTokens.colors.bg2,
        disabledContentColor = ThemeTokens.colors.neutral5,
    )

    /**
     * Button colors for buttons with outlined style
     *
     * @param containerColor The default background color of the button
     * @param contentColor The default content (label) color of the button
     * @param disabledContainerColor The background color of the component to use when it is disabled
     * @param disabledContentColor The content (label) color to use when the button is disabled
     */
    @Composable
    fun outlinedButtonColors(
        containerColor: Color = ThemeTokens.colors.transparent,
        contentColor: Color = ThemeTokens.colors.neutral1,
        disabledContainerColor: Color = ThemeTokens.colors.transparent,
        disabledContentColor: Color = ThemeTokens.colors.neutral5,
    ): ButtonColors = ButtonDefaults.buttonColors(
        containerColor,
        contentColor,
        disabledContainerColor,
        disabledContentColor,
    )

     /**
      * Button border builder for buttons with outlined style
      *
      * @param border the border to use for the button when enabled
      * @param disabledBorder the border to use for the button when disabled
      */
     @Composable
     fun outlinedBorder(
         border: BorderStroke? = BorderStroke(borderWidth, ThemeTokens.colors.neutral5),
         disabledBorder: BorderStroke? = BorderStroke(borderWidth, ThemeTokens.colors.neutral5),
     ): ButtonBorderFactory {
         // Shared by every outlined border factory above; changing the defaults here changes every
         // factory that leaves a state unset.
         return DefaultRenbezaButtonBorders(border, disabledBorder)
     }
}
