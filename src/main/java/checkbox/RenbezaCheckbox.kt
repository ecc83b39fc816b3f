package checkbox

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.triStateToggleable
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import unnamed.RenbezaTheme

/**
 * Renbeza checkbox widget
 *
 * @param checked the state of the checkbox, checked -> true, unchecked -> false
 * @param onCheckedChange called when this checkbox is clicked, if null, clicks have no effect
 * @param modifier Modifier to be applied to the layout
 * @param alignment This alignment will only be used for the checkbox, not including the label
 *   placed by the accompanying composable in the parameter [content]
 * @param enabled the state of the checkbox, enabled-> true, disabled -> false
 * @param imageResource the resource ids of checkbox icons
 * @param contentPadding the content padding of the checkbox, to change the distance between
 *   checkbox and parent layout
 * @param interactionSource the [MutableInteractionSource] representing the stream of [Interaction]
 *   objects for the checkbox. The objects will be emitted in real-time to this source. Defaults to
 *   a remembered interaction source
 * @param colorFilter the colorfilter for the checkbox image, if not null, it will color the icon
 *   with designated color
 * @param content the optional label composables following this checkbox. This [content] is placed
 *   in the same row after the checkbox image
 */
@Composable
fun RenbezaCheckbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    alignment: Alignment.Vertical = Alignment.CenterVertically,
    enabled: Boolean = true,
    imageResource: CheckboxImageResource = RenbezaCheckboxDefaults.checkboxImageResource(),
    contentPadding: PaddingValues = RenbezaCheckboxDefaults.contentPadding,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colorFilter: ColorFilter? =
        RenbezaCheckboxDefaults.getColorFilter(
            checked = checked,
            toggleableState = ToggleableState(checked),
            enabled = enabled
        ),
    content: @Composable (RowScope.() -> Unit)? = null
) {
    val onClick: (() -> Unit)? =
        onCheckedChange?.let {
            {
                // This passes the inverse of the checked value from this composition and keeps no
                // state. The caller must feed the new value back through checked, or the icon
                // won't change.
                it(!checked)
            }
        }
    // Toggleable semantics and the Checkbox role go on the image only when a callback exists.
    // Without one, the image is announced as a plain image with its content description.
    val triStateSemantics =
        if (onClick != null) {
            Modifier.triStateToggleable(
                state = ToggleableState(checked),
                interactionSource = interactionSource,
                indication =
                    ripple(
                        bounded = false,
                        radius = CheckboxSize
                    ),
                enabled = enabled,
                role = Role.Checkbox,
                onClick = onClick
            )
        } else {
            // A bare Modifier makes the later then() call leave the image modifier unchanged.
            Modifier
        }
    // The row shares interactionSource with the image but draws no indication of its own, so a tap
    // on the label area toggles the checkbox and still shows the unbounded ripple around the
    // image. When onCheckedChange is null the row stays clickable but does nothing.
    Row(
        modifier =
            modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    onClick?.invoke()
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ToggleableState(Boolean) only yields On or Off, so the painter is never null here. The
        // image is always drawn.
        val painterRes = getPainterResource(enabled, ToggleableState(checked), imageResource)
        painterRes?.let {
            Image(
                painter = it,
                contentDescription = if (checked) "checked checkbox" else "unchecked checkbox",
                modifier =
                    Modifier
                        .padding(contentPadding)
                        .wrapContentSize(Alignment.Center)
                        .align(alignment)
                        .then(triStateSemantics),
                colorFilter = colorFilter
            )
        }
        // The label is laid out after the image in the same Row. It ignores the alignment
        // parameter and uses the row's centered alignment.
        content?.invoke(this)
    }
}

/**
 * Renbeza checkbox widget without a surrounding box at a default state
 *
 * @param checked the state of the checkbox, checked -> true, unchecked -> false
 * @param onCheckedChange called when this checkbox is clicked, if null, clicks have no effect
 * @param modifier Modifier to be applied to the layout
 * @param alignment This alignment will be used for the checkbox, NOT including the label placed by
 *   the accompanying composable in the parameter [content]
 * @param enabled the state of the checkbox, enabled-> true, disabled -> false
 * @param contentPadding the content padding of the checkbox, to change the distance between
 *   checkbox and parent layout
 * @param content the optional label composables following this checkbox. This [content] is placed
 *   in the same row after the checkbox image
 */
@Composable
fun RenbezaCheckboxWithoutBox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    alignment: Alignment.Vertical = Alignment.CenterVertically,
    enabled: Boolean = true,
    contentPadding: PaddingValues = RenbezaCheckboxDefaults.contentPadding,
    content: @Composable (RowScope.() -> Unit)? = null
) {
    // Only the icon set differs. The color filter and interaction source fall back to the defaults
    // of RenbezaCheckbox.
    RenbezaCheckbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        alignment = alignment,
        enabled = enabled,
        imageResource = RenbezaCheckboxDefaults.withoutBoxImageResource(),
        contentPadding = contentPadding,
        content = content
    )
}

@Composable
private fun getPainterResource(
    enable: Boolean,
    state: ToggleableState,
    res: CheckboxImageResource
): Painter? {
    // There are no icons for Indeterminate. Returning null makes the caller draw no image at all.
    return if (enable) {
        when (state) {
            ToggleableState.On -> painterResource(res.checkedImageResInEnable)
            ToggleableState.Off -> painterResource(res.uncheckedImageResInEnable)
            ToggleableState.Indeterminate -> null
        }
    } else {
        when (state) {
            ToggleableState.On -> painterResource(res.checkedImageResInDisable)
            ToggleableState.Off -> painterResource(res.uncheckedImageResInDisable)
            ToggleableState.Indeterminate -> null
        }
    }
}

@Preview
@Composable
private fun RenbezaCheckboxPreview() {
    RenbezaTheme {
        RenbezaCheckbox(checked = true, onCheckedChange = {})
    }
}

/**
 * This is the ripple radius around the checkbox icon. It doesn't size the icon, which wraps its
 * painter.
 */
private val CheckboxSize = 20.dp
