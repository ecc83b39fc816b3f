/*
 * Builds a two-part button in Compose: RenbezaDualButton draws one Surface holding a Row with two
 * equally weighted clickable halves and a thin divider between them. The four styled variants pass
 * their arguments straight to it and fix the shape, colors, divider color and sizes. Colors are
 * always read in the enabled state, so none of these buttons has a disabled look or a way to turn
 * clicks off. Height is shared through one remembered Dp state: the outer Row reports its laid-out
 * height, the state keeps the largest value seen, and on the next pass both halves use it as their
 * minimum height. The preview at the end composes the base button inside RenbezaTheme.
 */
package app.ui.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.ButtonColors
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.material.LocalContentAlpha

import renbeza.button.RenbezaButtonDefaults
import unnamed.RenbezaTheme
import renbeza.button.RenbezaButton
import androidx.compose.material.Text

/**
 * Two clickable halves separated by a divider; both halves grow to the tallest measured height.
 */
@Composable
fun RenbezaDualButton(
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit,
    leftContent: @Composable RowScope.() -> Unit,
    rightContent: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    leftIndication: Indication = ripple(),
    rightIndication: Indication = ripple(),
    leftInteractionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    rightInteractionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = RenbezaTheme.shapes.shape4,
    border: BorderStroke? = null,
    colors: ButtonColors = RenbezaButtonDefaults.primaryButtonColors(),
    contentPadding: PaddingValues = RenbezaDualButtonDefaults.DefaultButtonSizes.contentPadding,
    minHeight: Dp = RenbezaDualButtonDefaults.DefaultButtonSizes.minHeight,
    textStyle: TextStyle = RenbezaDualButtonDefaults.DefaultButtonSizes.textStyle,
    dividerColor: Color = RenbezaTheme.colors.white4,
    dividerHeight: Dp = RenbezaDualButtonDefaults.DefaultButtonSizes.dividerHeight
) {
    // Colors are queried with enabled = true because there is no enabled parameter, so both halves
    // always take clicks and always use the enabled colors.
    val contentColor by colors.contentColor(enabled = true)
    // Starts at 0.dp, so on the first pass each half is only as tall as its own content. The value
    // only grows. If the content later gets shorter, both halves keep the older, taller minimum
    // until this composable leaves composition and the state starts again at zero.
    var height by remember { mutableStateOf(0.dp) }
    // Captured here so the layout callback below can turn the measured pixel height into Dp.
    val density = LocalDensity.current

    // The Surface takes the opaque content color, and the real alpha is given separately through
    // LocalContentAlpha below. In the Material convention, Text and Icon multiply the content
    // color by LocalContentAlpha. So a content color with alpha 0.6 is still drawn at 0.6, not at
    // 0.6 applied twice.
    Surface(
        modifier = modifier.wrapContentHeight(),
        shape = shape,
        color = colors.backgroundColor(enabled = true).value,
        contentColor = contentColor.copy(alpha = 1f),
        border = border,
        elevation = 0.dp
    ) {
        CompositionLocalProvider(LocalContentAlpha provides contentColor.alpha) {
            // Merges textStyle into the current LocalTextStyle, so plain Text in either half picks
            // up the button's text style without setting one.
            ProvideTextStyle(textStyle) {
                // The outer Row holds both halves and also measures the shared height.
                // defaultMinSize keeps it at least minHeight tall even when both halves are short.
                Row(
                    modifier = Modifier
                        .defaultMinSize(
                            minHeight = minHeight
                        )
                        .onGloballyPositioned { layoutCoordinates ->
                            val measuredHeight = with(density) { layoutCoordinates.size.height.toDp() }
                            // Only a larger value is written, and each write starts a
                            // recomposition. The strict comparison stops the loop. Example: the
                            // left half needs 40dp and the right 56dp, so the row measures 56dp
                            // and height becomes 56dp. Both halves then recompose with a 56dp
                            // minimum, the row measures 56dp again, and nothing more is written.
                            // Without this shared minimum, the shorter half would only be
                            // centered, and its touch and ripple area would be smaller than the
                            // row.
                            if (height < measuredHeight) {
                                height = measuredHeight
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The left half splits the row width equally with the right half through
                    // weight(1f), after the 1dp divider is taken out. fillMaxWidth makes it fill
                    // that weighted slot. clickable comes before padding, so the padded area also
                    // takes touches and shows the indication.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .defaultMinSize(
                                minHeight = height
                            )
                            .clickable(
                                interactionSource = leftInteractionSource,
                                indication = leftIndication,
                                onClick = onLeftClick
                            )
                            .padding(contentPadding),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Runs in RowScope, so the caller's content can use weight or align inside
                        // this half.
                        leftContent()
                    }

                    // The divider is always 1dp wide and dividerHeight tall, and the outer Row
                    // centers it vertically. It does not stretch with the shared height, so a tall
                    // button shows a short divider in the middle.
                    Divider(
                        modifier = Modifier.size(1.dp, dividerHeight),
                        color = dividerColor
                    )

                    // Mirrors the left half but has its own interaction source and indication.
                    // Pressing one half shows press feedback only on that half.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .defaultMinSize(
                                minHeight = height
                            )
                            .clickable(
                                interactionSource = rightInteractionSource,
                                indication = rightIndication,
                                onClick = onRightClick
                            )
                            .padding(contentPadding),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        rightContent()
                    }
                }
            }
        }
    }
}

/**
 * Compact ghost style: it uses the compact min height and divider height, ghostDual12ButtonColors
 * and a neutral5 divider. Callers can override only the padding and text style. No border is
 * passed, so the base default of null applies.
 */
@Composable
fun RenbezaGhost12DualButton(
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit,
    leftContent: @Composable RowScope.() -> Unit,
    rightContent: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    leftIndication: Indication = ripple(),
    rightIndication: Indication = ripple(),
    leftInteractionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    rightInteractionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaDualButtonDefaults.CompactButtonSizes.contentPadding,
    textStyle: TextStyle = RenbezaDualButtonDefaults.CompactButtonSizes.textStyle
) {
    RenbezaDualButton(
        onLeftClick = onLeftClick,
        onRightClick = onRightClick,
        leftContent = leftContent,
        rightContent = rightContent,
        modifier = modifier,
        leftIndication = leftIndication,
        rightIndication = rightIndication,
        leftInteractionSource = leftInteractionSource,
        rightInteractionSource = rightInteractionSource,
        shape = RenbezaTheme.shapes.shape4,
        colors = RenbezaDualButtonDefaults.ghostDual12ButtonColors(),
        contentPadding = contentPadding,
        minHeight = RenbezaDualButtonDefaults.CompactButtonSizes.minHeight,
        textStyle = textStyle,
        dividerColor = RenbezaTheme.colors.neutral5,
        dividerHeight = RenbezaDualButtonDefaults.CompactButtonSizes.dividerHeight
    )
}

/**
 * Ghost style at the default sizes: it uses ghostDualButtonColors and a white3 divider. Apart from
 * the callbacks, content, modifier and interaction settings, callers can override only the padding
 * and text style.
 */
@Composable
fun RenbezaGhost14DualButton(
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit,
    leftContent: @Composable RowScope.() -> Unit,
    rightContent: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    leftIndication: Indication = ripple(),
    rightIndication: Indication = ripple(),
    leftInteractionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    rightInteractionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaDualButtonDefaults.DefaultButtonSizes.contentPadding,
    textStyle: TextStyle = RenbezaDualButtonDefaults.DefaultButtonSizes.textStyle,
) {
    RenbezaDualButton(
        onLeftClick = onLeftClick,
        onRightClick = onRightClick,
        leftContent = leftContent,
        rightContent = rightContent,
        modifier = modifier,
        leftIndication = leftIndication,
        rightIndication = rightIndication,
        leftInteractionSource = leftInteractionSource,
        rightInteractionSource = rightInteractionSource,
        shape = RenbezaTheme.shapes.shape4,
        colors = RenbezaDualButtonDefaults.ghostDualButtonColors(),
        contentPadding = contentPadding,
        minHeight = RenbezaDualButtonDefaults.DefaultButtonSizes.minHeight,
        textStyle = textStyle,
        dividerColor = RenbezaTheme.colors.white3,
        dividerHeight = RenbezaDualButtonDefaults.DefaultButtonSizes.dividerHeight
    )
}

/**
 * Neutral style at the default sizes: it uses neutral6DualButtonColors and a neutral4 divider. The
 * shape and heights are the same as in the ghost variant at default size.
 */
@Composable
fun RenbezaNeutral6DualButton(
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit,
    leftContent: @Composable RowScope.() -> Unit,
    rightContent: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    leftIndication: Indication = ripple(),
    rightIndication: Indication = ripple(),
    leftInteractionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    rightInteractionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaDualButtonDefaults.DefaultButtonSizes.contentPadding,
    textStyle: TextStyle = RenbezaDualButtonDefaults.DefaultButtonSizes.textStyle
) {
    RenbezaDualButton(
        onLeftClick = onLeftClick,
        onRightClick = onRightClick,
        leftContent = leftContent,
        rightContent = rightContent,
        modifier = modifier,
        leftIndication = leftIndication,
        rightIndication = rightIndication,
        leftInteractionSource = leftInteractionSource,
        rightInteractionSource = rightInteractionSource,
        shape = RenbezaTheme.shapes.shape4,
        colors = RenbezaDualButtonDefaults.neutral6DualButtonColors(),
        contentPadding = contentPadding,
        minHeight = RenbezaDualButtonDefaults.DefaultButtonSizes.minHeight,
        textStyle = textStyle,
        dividerColor = RenbezaTheme.colors.neutral4,
        dividerHeight = RenbezaDualButtonDefaults.DefaultButtonSizes.dividerHeight
    )
}

/**
 * Primary style: it uses primaryDualButtonColors from RenbezaDualButtonDefaults and a white4
 * divider. The base composable's own default colors come from RenbezaButtonDefaults instead, so
 * calling RenbezaDualButton directly can give a different palette.
 */
@Composable
fun RenbezaPrimaryDualButton(
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit,
    leftContent: @Composable RowScope.() -> Unit,
    rightContent: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    leftIndication: Indication = ripple(),
    rightIndication: Indication = ripple(),
    leftInteractionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    rightInteractionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaDualButtonDefaults.DefaultButtonSizes.contentPadding,
    textStyle: TextStyle = RenbezaDualButtonDefaults.DefaultButtonSizes.textStyle
) {
    RenbezaDualButton(
        onLeftClick = onLeftClick,
        onRightClick = onRightClick,
        leftContent = leftContent,
        rightContent = rightContent,
        modifier = modifier,
        leftIndication = leftIndication,
        rightIndication = rightIndication,
        leftInteractionSource = leftInteractionSource,
        rightInteractionSource = rightInteractionSource,
        shape = RenbezaTheme.shapes.shape4,
        colors = RenbezaDualButtonDefaults.primaryDualButtonColors(),
        contentPadding = contentPadding,
        minHeight = RenbezaDualButtonDefaults.DefaultButtonSizes.minHeight,
        textStyle = textStyle,
        dividerColor = RenbezaTheme.colors.white4,
        dividerHeight = RenbezaDualButtonDefaults.DefaultButtonSizes.dividerHeight
    )
}

/**
 * Composes the base button with a RenbezaButton in each half. The outer halves print a message to
 * standard output when clicked, and the inner buttons do nothing on click.
 */
@Composable
private fun DualButtonPreview() {
    RenbezaTheme {
        // Preview that shows both halves filled with RenbezaButton content inside the theme.
        RenbezaDualButton(
            onLeftClick = { println("Reject button clicked") },
            onRightClick = { println("Confirm button clicked") },
            leftContent = {
                RenbezaButton(
                    onClick = { },
                    content = { Text("Reject") }
                )
            },
            rightContent = {
                RenbezaButton(
                    onClick = { },
                    content = { Text("Confirm") }
                )
            },
            modifier = Modifier
        )
    }
}
