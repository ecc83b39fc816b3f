/*
 * Lays out a row of one or two action buttons and defines the button styles it uses, plus a
 * rounded checkbox, a circular map floating button and preview samples. ButtonScreen picks, for
 * each side, either caller-supplied content or a built-in button, and gives each present side
 * weight 1f so two sides split the row evenly. WarningButton, NegativeButton and PositiveButton
 * share one recipe: a fixed 52dp Surface clicked through singleClickable, a small shape, and a
 * colour pair that falls back to neutral6 and neutral5 when disabled. The previews wrap these
 * composables in TDesignTheme, in light or dark mode, so the theme colours resolve.
 */
package ui.compose.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.design.DrawableResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.StringIds
import app.design.typography.TDesignTheme
import app.design.typography.neutral5
import app.design.typography.neutral6
import app.design.typography.primary2
import app.design.typography.tDesignShape
import app.design.typography.tDesignTypography
import compose.extension.singleClickable

@Composable
fun ButtonScreen(
    modifier: Modifier = Modifier,
    buttonsModifier: Modifier? = null,
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: (() -> Unit)? = null,
    positiveTxt: String,
    negativeTxt: String?,
    positiveEnabled: Boolean = true,
    isWarning: Boolean = false,
    rightContent: @Composable (() -> Unit)? = null,
    leftContent: @Composable (() -> Unit)? = null,
) {

    // The whole layout is skipped, leaving nothing on screen, when all four of leftContent,
    // onNegativeClick, rightContent and onPositiveClick are null; text-only arguments alone never
    // produce a button.
    if (leftContent != null || onNegativeClick != null || rightContent != null || onPositiveClick != null) {

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A non-null buttonsModifier replaces the default padding and fillMaxWidth entirely,
            // because the elvis applies only to the default chain, so a caller passing its own
            // modifier must also supply any width it wants.
            Row(
                modifier = (buttonsModifier ?: Modifier.padding(start = 20.dp, top = 24.dp, end = 20.dp)
                    .fillMaxWidth()),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center,
            ) {

                // leftContent wins over onNegativeClick, so negativeTxt is ignored whenever
                // leftContent is given; with neither, the left side is absent and the right side
                // takes the full row.
                if (leftContent != null) {
                    // Modifier.weight comes from the enclosing Row scope; two weighted columns
                    // each get half the width left after the spacer, and a single one gets all of
                    // it.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        leftContent()
                    }
                } else if (onNegativeClick != null) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // A null negativeTxt falls back to the txt_no string resource.
                        NegativeButton(
                            onClick = { onNegativeClick() },
                            text = negativeTxt ?: stringResource(StringIds.txt_no)
                        )
                    }
                }

                if (rightContent != null) {
                    // The 10dp gap depends only on onNegativeClick being set, not on whether the
                    // left side rendered; for example, leftContent with rightContent and no
                    // onNegativeClick places the columns with no gap.
                    if (onNegativeClick != null) {
                        Spacer(Modifier.width(10.dp))
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        rightContent()
                    }
                } else if (onPositiveClick != null) {
                    if (onNegativeClick != null) {
                        Spacer(Modifier.width(10.dp))
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The warning branch passes positiveEnabled, just as the positive branch
                        // does.
                        if (isWarning) {
                            // isWarning only swaps the styling to WarningButton; the label still
                            // comes from positiveTxt and the click still goes to onPositiveClick.
                            WarningButton(
                                onClick = { onPositiveClick() },
                                enabled = positiveEnabled,
                                text = positiveTxt
                            )
                        } else {
                            PositiveButton(
                                onClick = { onPositiveClick() },
                                text = positiveTxt,
                                enabled = positiveEnabled
                            )
                        }
                    }
                }
            }
        }

    }
}


@Composable
fun WarningButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    text: String
) {

    // Enabled warning buttons use the theme error and onError pair with a secondary-coloured
    // border; disabled ones switch to neutral6 and neutral5 and drop the border, since borderColor
    // becomes null.
    val containerColor = if (enabled) MaterialTheme.colors.error else neutral6
    val contentColor = if (enabled) MaterialTheme.colors.onError else neutral5
    val borderColor = if (enabled) MaterialTheme.colors.secondary else null
    // Height is fixed at 52dp and width is left to wrap the label; the enabled flag is passed to
    // singleClickable, so the click handler and the colours are driven by the same value.
    Surface(
        modifier = Modifier
            .height(52.dp)
            .singleClickable(
                enabled = enabled, onClick = { onClick() }
            ),
        shape = tDesignShape.small,
        color = containerColor,
        contentColor = contentColor,
        border = if (borderColor != null) BorderStroke(1.dp, borderColor) else null,
    ) {
        // Providing the content colour's own alpha as LocalContentAlpha keeps descendants that
        // read the content alpha consistent with the chosen colour instead of the theme's default
        // emphasis.
        CompositionLocalProvider(
            LocalContentAlpha provides contentColor.alpha
        ) {
            Row(
                modifier = Modifier.wrapContentSize()
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // One line with an ellipsis keeps a long label from wrapping, which would not fit
                // the fixed 52dp height.
                Text(
                    text = text,
                    style = MaterialTheme.typography.button,
                    color = contentColor,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

@Composable
fun NegativeButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    text: String,
) {

    // The negative style is an outlined button on the screen background: background and
    // onBackground with a secondary border when enabled, and the same neutral6 and neutral5
    // disabled pair as the other buttons.
    val backgroundColor =
        if (enabled) MaterialTheme.colors.background else neutral6
    val contentColor =
        if (enabled) MaterialTheme.colors.onBackground else neutral5
    // The border exists only while enabled, so a disabled negative button looks the same as the
    // other disabled styles.
    val border = if (enabled) BorderStroke(1.dp, MaterialTheme.colors.secondary) else null
    Surface(
        modifier = Modifier
            .height(52.dp)
            .singleClickable(
                enabled = enabled, onClick = { onClick() }
            ),
        shape = tDesignShape.small,
        color = backgroundColor,
        contentColor = contentColor,
        border = border,
    ) {
        CompositionLocalProvider(
            LocalContentAlpha provides contentColor.alpha
        ) {
            Row(
                modifier = Modifier.wrapContentSize()
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                Text(
                    text = text,
                    style = MaterialTheme.typography.button,
                    color = contentColor,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

    }
}

@Composable
fun PositiveButton(
    onClick: () -> Unit,
    text: String,
    enabled: Boolean = true,
    textStyle: TextStyle = MaterialTheme.typography.button,
) {

    // The positive style fills with the theme primary colour and draws its label in primary2;
    // unlike the other two styles it never has a border, in either state.
    val backgroundColor =
        if (enabled) MaterialTheme.colors.primary else neutral6
    val contentColor =
        if (enabled) primary2 else neutral5
    Surface(
        modifier = Modifier
            .height(52.dp)
            .singleClickable(
                enabled = enabled, onClick = { onClick() }
            ),
        shape = tDesignShape.small,
        color = backgroundColor,
        contentColor = contentColor,
    ) {
        CompositionLocalProvider(
            LocalContentAlpha provides contentColor.alpha
        ) {
            Row(
                modifier = Modifier.wrapContentSize()
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // textStyle defaults to the theme button typography but can be overridden, which
                // the other two button styles do not allow.
                Text(
                    text = text,
                    style = textStyle,
                    color = contentColor,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

    }
}

/**
 * Shows the toggle button 'checked' or 'unchecked'
 */
@Composable
fun RoundedCheckBox(checked: Boolean = false, text: String, checkChanged: (Boolean) -> Unit, textStyle: TextStyle = tDesignTypography.body1
) {

    Row(
        modifier = Modifier.height(48.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The outline turns primary when checked and uses onSecondary otherwise.
        val borderColor =
            if (checked) MaterialTheme.colors.primary else MaterialTheme.colors.onSecondary

        Card(
            modifier = Modifier.background(Color.Transparent).padding(end = 6.dp),
            shape = tDesignShape.small,
            border = BorderStroke(1.5.dp, borderColor),
            elevation = 0.dp,
        ) {
            // The fill matches the outline when checked; when unchecked it uses the background
            // colour, which is also the check mark's tint, so the mark blends into the box.
            val color =
                if (checked) MaterialTheme.colors.primary else MaterialTheme.colors.background

            Box(
                modifier = Modifier.size(24.dp).background(color).clickable {
                    // The callback receives the current checked value, not its inverse, so the
                    // caller must flip it itself; for example, tapping an unchecked box calls
                    // checkChanged(false).
                    checkChanged(checked)
                }, contentAlignment = Alignment.Center
            ) {

                // The check icon is always composed; only the fill colour decides whether it shows
                // against the box.
                Icon(Icons.Default.Check, "", tint = MaterialTheme.colors.background)
            }
        }

        // The label is drawn in onPrimary regardless of the checked state.
        Text(text = text,
            color = MaterialTheme.colors.onPrimary,
            style = textStyle)
    }

}



// Floating map button icon
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MapFloatingButton(
    modifier: Modifier,
    iconRes: Int,
    text: String? = "지도설정",
    onClick:() -> Unit
) {
    // Card with an onClick parameter is the experimental Material API, hence the opt-in; the
    // Button role is added so accessibility services announce the card as a button.
    Card(
        modifier = modifier.semantics {
            this.role = Role.Button
        },
        shape = CircleShape,
        elevation = 2.dp,
        onClick = onClick
    ) {

        // text serves only as the icon's content description; no visible label is drawn, and a
        // null text leaves the icon without a description.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = text,
            modifier = Modifier.padding(8.dp),
        )
    }



}
////////////////////////////////////////////////////////////
// Sample forPreview
////////////////////////////////////////////////////////////

@Composable
fun MapLayerButtonPreview() {
    // The theme wrapper makes the MaterialTheme colours and shapes used by the card come from
    // TDesignTheme.
    TDesignTheme(content = {
        MapFloatingButton(
            modifier = Modifier,
            iconRes = DrawableResources.icon_layer_neu,
            onClick ={}
        )
    })
}

@Preview
@Composable
fun OneBtnLayoutPreview() {
    // With only onPositiveClick set, just the right column is composed; with weight 1f it spans
    // the full padded row, and no spacer is added.
    ButtonScreen(
        onNegativeClick = null,
        onPositiveClick = {},
        positiveTxt = "닫기",
        negativeTxt = null,
    )
}

@Preview
@Composable
fun TwoBtnLayoutPreview() {
    // Both callbacks set yields two equal-width columns separated by the 10dp spacer, using the
    // given Yes and No labels.
    ButtonScreen(
        onNegativeClick = {},
        onPositiveClick = {},
        positiveTxt = "Yes",
        negativeTxt = "No",
    )
}

@Preview
@Composable
fun PreviewWarningButton() {
    // enabled keeps its default of true, so this shows the error fill with the secondary border.
    TDesignTheme(
        content = {
            WarningButton(
                onClick = {},
                text = "Delete"
            )
        })
}

@Preview
@Composable
fun LightModeOneBtnLayoutPreview() {
    // Renders the single-button sample under the light variant of TDesignTheme.
    TDesignTheme(
        darkTheme = false,
        content = {
            OneBtnLayoutPreview()
        })
}

@Preview
@Composable
fun DarkModeOneBtnLayoutPreview() {
    // Renders the single-button sample under the dark variant, where MaterialTheme colours resolve
    // to the dark palette.
    TDesignTheme(
        darkTheme = true,
        content = {
            OneBtnLayoutPreview()
        })
}

@Preview
@Composable
fun LightModeTwoBtnLayoutPreview() {
    // Renders the two-button sample under the light variant of TDesignTheme.
    TDesignTheme(
        darkTheme = false,
        content = {
            TwoBtnLayoutPreview()
        })
}

@Preview
@Composable
fun DarkModeTwoBtnLayoutPreview() {
    // Renders the two-button sample under the dark variant of TDesignTheme.
    TDesignTheme(
        darkTheme = true,
        content = {
            TwoBtnLayoutPreview()
        })
}
