/*
 * Builds checkbox drawable sets and tint filters. checkboxImageResource packs four drawable ids,
 * with defaults, into a CheckboxImageResource. checkboxRedImageResource reuses it and swaps only
 * the checked image. withoutBoxImageResource builds a set from its own default drawables.
 * getColorFilter separately maps checked, toggleable state and enabled to an optional lighting
 * filter.
 */
package checkbox

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import unnamed.ThemeTokens

object RenbezaCheckboxDefaults {
    /**
     * Default padding around the check box.
     */
    val contentPadding = PaddingValues(start = 4.dp, top = 4.dp, end = 4.dp, bottom = 4.dp)

    /**
     * Passes its arguments through unchanged; the defaults pair a blue checked image with separate
     * disabled images.
     */
    @Composable
    fun checkboxImageResource(
        checkedImageResInEnable: Int = DrawableIds.ic_24_check_circle_blue,
        uncheckedImageResInEnable: Int = DrawableIds.ic_24_check_circle_off,
        checkedImageResInDisable: Int = DrawableIds.ic_24_checked_disable,
        uncheckedImageResInDisable: Int = DrawableIds.ic_24_check_circle_disable,
    ): CheckboxImageResource =
        CheckboxImageResource(
            checkedImageResInEnable = checkedImageResInEnable,
            uncheckedImageResInEnable = uncheckedImageResInEnable,
            checkedImageResInDisable = checkedImageResInDisable,
            uncheckedImageResInDisable = uncheckedImageResInDisable
        )

    /**
     * Only the checked-enabled id changes; the other three keep checkboxImageResource's defaults.
     */
    @Composable
    fun checkboxRedImageResource(): CheckboxImageResource {
        return checkboxImageResource(
            checkedImageResInEnable = DrawableIds.ic_24_check_circle_red,
        )
    }

    @Composable
    fun getColorFilter(
        checked: Boolean,
        toggleableState: ToggleableState,
        enabled: Boolean
    ): ColorFilter? {
        // Returns null whenever enabled is false, and in any Indeterminate case, so those images
        // are drawn untinted.
        return if (!enabled) {
            null
        } else {
            // Both arguments are read, so checked and toggleableState may disagree; for
            // checked=true only Off yields a filter.
            if (checked) {
                when (toggleableState) {
                    ToggleableState.On -> null
                    // Passes neutral4 as both the multiply and add colour of the lighting filter.
                    ToggleableState.Off -> ColorFilter.lighting(
                        ThemeTokens.colors.neutral4,
                        ThemeTokens.colors.neutral4
                    )
                    ToggleableState.Indeterminate -> null
                }
            } else {
                // For unchecked, On and Off both give the neutral6 filter; e.g. checked=false,
                // state=On, enabled=true returns it.
                when (toggleableState) {
                    ToggleableState.On -> ColorFilter.lighting(
                        ThemeTokens.colors.neutral6,
                        ThemeTokens.colors.neutral6
                    )
                    ToggleableState.Off -> ColorFilter.lighting(
                        ThemeTokens.colors.neutral6,
                        ThemeTokens.colors.neutral6
                    )
                    ToggleableState.Indeterminate -> null
                }
            }
        }
    }


    /**
     * Three of the four defaults share one id, so unless callers override them only
     * checked-and-enabled shows a distinct image.
     */
    @Composable
    fun withoutBoxImageResource(
        checkedImageResInEnable: Int  = DrawableIds.ic_24_check_middle_on,
        uncheckedImageResInEnable: Int  = DrawableIds.ic_24_check_middle_off,
        checkedImageResInDisable: Int = DrawableIds.ic_24_check_middle_off,
        uncheckedImageResInDisable: Int  = DrawableIds.ic_24_check_middle_off,
    ): CheckboxImageResource =
        CheckboxImageResource(
            checkedImageResInEnable = checkedImageResInEnable,
            uncheckedImageResInEnable = uncheckedImageResInEnable,
            checkedImageResInDisable = checkedImageResInDisable,
            uncheckedImageResInDisable = uncheckedImageResInDisable
        )
}
