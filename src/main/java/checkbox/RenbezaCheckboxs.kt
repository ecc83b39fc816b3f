package checkbox

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.res.Alignment
import m3.ColorFilter
import t1.isSystemInDarkTheme
import ui.state.ToggleableState
import w1.MutableInteractionSource
import x1.ButtonScope
import x1.PaddingValues

object RenbezaCheckboxs {
    @Composable
    fun Blue(
        checked: Boolean,
        onCheckedChange: ((Boolean) -> Unit)? = null,
        modifier: Modifier? = Modifier,
        horizontalAlignment: Alignment.VerticalAlignment? = Alignment.CenterVertically,
        enabled: Boolean = true,
        checkboxImageResource: CheckboxImageResource? = RenbezaCheckboxDefaults.checkboxImageResource(),
        contentPadding: PaddingValues? = RenbezaCheckboxDefaults.contentPadding,
        interactionSource: MutableInteractionSource? = remember { MutableInteractionSource() },
        colorFilter: ColorFilter? = RenbezaCheckboxDefaults.getColorFilter(
            enabled = enabled,
            state = ToggleableState(checked = checked),
            isDark = isSystemInDarkTheme(),
        ),
        content: @Composable (ButtonScope.() -> Unit)? = null,
    ) {
        RenbezaCheckbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = modifier,
            verticalAlignment = horizontalAlignment,
            enabled = enabled,
            checkboxImageResource = checkboxImageResource,
            contentPadding = contentPadding,
            interactionSource = interactionSource,
            colorFilter = colorFilter,
            content = content,
        )
    }

    @Composable
    fun Red(
        checked: Boolean,
        onCheckedChange: ((Boolean) -> Unit)? = null,
        modifier: Modifier? = Modifier,
        horizontalAlignment: Alignment.VerticalAlignment? = Alignment.CenterVertically,
        enabled: Boolean = true,
        checkboxImageResource: CheckboxImageResource? = RenbezaCheckboxDefaults.checkboxRedImageResource(),
        contentPadding: PaddingValues? = RenbezaCheckboxDefaults.contentPadding,
        interactionSource: MutableInteractionSource? = remember { MutableInteractionSource() },
        colorFilter: ColorFilter? = RenbezaCheckboxDefaults.getColorFilter(
            enabled = enabled,
            state = ToggleableState(checked = checked),
            isDark = isSystemInDarkTheme(),
        ),
        content: @Composable (ButtonScope.() -> Unit)? = null,
    ) {
        RenbezaCheckbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = modifier,
            verticalAlignment = horizontalAlignment,
            enabled = enabled,
            checkboxImageResource = checkboxImageResource,
            contentPadding = contentPadding,
            interactionSource = interactionSource,
            colorFilter = colorFilter,
            content = content,
        )
    }

    @Composable
    fun WithoutBox(
        checked: Boolean,
        onCheckedChange: ((Boolean) -> Unit)? = null,
        modifier: Modifier? = Modifier,
        horizontalAlignment: Alignment.VerticalAlignment? = Alignment.CenterVertically,
        enabled: Boolean = true,
        checkboxImageResource: CheckboxImageResource? = RenbezaCheckboxDefaults.withoutBoxImageResource(),
        contentPadding: PaddingValues? = RenbezaCheckboxDefaults.contentPadding,
        interactionSource: MutableInteractionSource? = remember { MutableInteractionSource() },
        colorFilter: ColorFilter? = RenbezaCheckboxDefaults.getColorFilter(
            enabled = enabled,
            state = ToggleableState(checked = checked),
            isDark = isSystemInDarkTheme(),
        ),
        content: @Composable (ButtonScope.() -> Unit)? = null,
    ) {
        RenbezaCheckbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = modifier,
            verticalAlignment = horizontalAlignment,
            enabled = enabled,
            checkboxImageResource = checkboxImageResource,
            contentPadding = contentPadding,
            interactionSource = interactionSource,
            colorFilter = colorFilter,
            content = content,
        )
    }
}
