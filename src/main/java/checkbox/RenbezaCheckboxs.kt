/*
 * Offers three ready-made checkbox composables that differ only in the default image resource they
 * take from RenbezaCheckboxDefaults. Every argument, whether defaulted or supplied, is passed on
 * unchanged to RenbezaCheckbox. Default parameters are evaluated left to right on each call, so
 * the colorFilter default sees the checked and enabled values already bound. The interaction
 * source is remembered per call site.
 */
package checkbox

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.ui.state.ToggleableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.PaddingValues

/**
 * Groups the variants so call sites read RenbezaCheckboxs.Blue, Red or WithoutBox; the object
 * itself holds no state.
 */
object RenbezaCheckboxs {
    /**
     * Blue variant, defaulting to checkboxImageResource(). ToggleableState(checked) maps true to
     * On and false to Off, so checked = true with enabled = false builds the filter from On and
     * disabled. Passing an explicit colorFilter skips that call entirely, so the filter will not
     * follow later changes to checked or enabled unless the caller recomputes it.
     */
    @Composable
    fun Blue(
        checked: Boolean,
        onCheckedChange: ((Boolean) -> Unit)? = null,
        modifier: Modifier = Modifier,
        horizontalAlignment: Alignment.Vertical = Alignment.CenterVertically,
        enabled: Boolean = true,
        checkboxImageResource: CheckboxImageResource = RenbezaCheckboxDefaults.checkboxImageResource(),
        contentPadding: PaddingValues = RenbezaCheckboxDefaults.contentPadding,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        colorFilter: ColorFilter? = RenbezaCheckboxDefaults.getColorFilter(
            checked = checked,
            toggleableState = ToggleableState(checked),
            enabled = enabled,
        ),
        content: @Composable (RowScope.() -> Unit)? = null,
    ) {
        // horizontalAlignment, typed as Alignment.Vertical, is handed over as alignment; every
        // other argument keeps its name.
        RenbezaCheckbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = modifier,
            alignment = horizontalAlignment,
            enabled = enabled,
            imageResource = checkboxImageResource,
            contentPadding = contentPadding,
            interactionSource = interactionSource,
            colorFilter = colorFilter,
            content = content,
        )
    }

    /**
     * Same as Blue except the default image comes from checkboxRedImageResource(); a caller that
     * passes its own checkboxImageResource gets the same result from Red and Blue.
     */
    @Composable
    fun Red(
        checked: Boolean,
        onCheckedChange: ((Boolean) -> Unit)? = null,
        modifier: Modifier = Modifier,
        horizontalAlignment: Alignment.Vertical = Alignment.CenterVertically,
        enabled: Boolean = true,
        checkboxImageResource: CheckboxImageResource = RenbezaCheckboxDefaults.checkboxRedImageResource(),
        contentPadding: PaddingValues = RenbezaCheckboxDefaults.contentPadding,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        colorFilter: ColorFilter? = RenbezaCheckboxDefaults.getColorFilter(
            checked = checked,
            toggleableState = ToggleableState(checked),
            enabled = enabled,
        ),
        content: @Composable (RowScope.() -> Unit)? = null,
    ) {
        // The forwarding matches Blue exactly, so a parameter added to RenbezaCheckbox has to be
        // threaded through all three variants to reach callers.
        RenbezaCheckbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = modifier,
            alignment = horizontalAlignment,
            enabled = enabled,
            imageResource = checkboxImageResource,
            contentPadding = contentPadding,
            interactionSource = interactionSource,
            colorFilter = colorFilter,
            content = content,
        )
    }

    /**
     * Defaults to withoutBoxImageResource(); the padding, interaction source and color filter
     * defaults match the other two variants.
     */
    @Composable
    fun WithoutBox(
        checked: Boolean,
        onCheckedChange: ((Boolean) -> Unit)? = null,
        modifier: Modifier = Modifier,
        horizontalAlignment: Alignment.Vertical = Alignment.CenterVertically,
        enabled: Boolean = true,
        checkboxImageResource: CheckboxImageResource = RenbezaCheckboxDefaults.withoutBoxImageResource(),
        contentPadding: PaddingValues = RenbezaCheckboxDefaults.contentPadding,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        colorFilter: ColorFilter? = RenbezaCheckboxDefaults.getColorFilter(
            checked = checked,
            toggleableState = ToggleableState(checked),
            enabled = enabled,
        ),
        content: @Composable (RowScope.() -> Unit)? = null,
    ) {
        // content is passed as is, including null, so what this variant shows without a label is
        // decided by RenbezaCheckbox.
        RenbezaCheckbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = modifier,
            alignment = horizontalAlignment,
            enabled = enabled,
            imageResource = checkboxImageResource,
            contentPadding = contentPadding,
            interactionSource = interactionSource,
            colorFilter = colorFilter,
            content = content,
        )
    }
}
