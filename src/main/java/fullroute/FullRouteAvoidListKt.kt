/*
 * Renders a horizontally scrollable row of avoid-option cards: a required first card, an optional
 * second card that fades and slides in or out as its name appears or disappears, and an optional
 * route-settings card. CommonAvoidCard draws every card, picking shape, colors, border and click
 * handling from its arguments. Each card's throttled click is forwarded to the caller's callback
 * along with the item it shows. An extension at the end maps a SelectableOption to its display
 * name.
 */
package fullroute

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.drive.theme.NaviColors
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.toast.updateSizeToDp
import compose.extension.singleClickable
import drive.viewmodel.DrawableIds

@Composable
fun FullRouteAvoidListContent(
    modifier: Modifier,
    darkMode: Boolean,
    firstAvoidItem: FirstAvoidItem,
    secondAvoidItem: SecondAvoidItem?,
    onClickFirstItem: (FirstAvoidItem) -> Unit,
    onClickSecondItem: (SecondAvoidItem) -> Unit,
    onClickUserSetting: (SecondAvoidItem) -> Unit,
    debounceDuration: Long = 500L,
    isFullClickable: Boolean = true,
) {
    // horizontalScroll lets the cards scroll sideways when they are wider than the row, instead of
    // being clipped.
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fill color rule is: selected gives navi_cool, otherwise dark mode gives
        // d_Navi_gray700, otherwise navi_white. The second card repeats the same rule.
        CommonAvoidCard(
            darkMode = darkMode,
            selected = firstAvoidItem.isSelected,
            color = if (firstAvoidItem.isSelected) NaviColors.navi_cool else if (darkMode) NaviColors.d_Navi_gray700 else NaviColors.navi_white,
            iconRes = null,
            text = firstAvoidItem.displayName,
            debounceDuration = debounceDuration,
            isFullClickable = isFullClickable,
            onClick = {
                onClickFirstItem.invoke(firstAvoidItem)
            },
        )

        // The second card and the settings card are built only when secondAvoidItem is non-null,
        // so a null item shows the first card alone.
        secondAvoidItem?.let { item ->
            // Holds the last non-null name so the card still shows text while it animates out.
            val secondItemDisplayName = remember {
                mutableStateOf<String?>(null)
            }
            // Keyed on displayName, so this reruns only when the name changes. A null name returns
            // early and keeps the old value. For example, going from "A" to null leaves "A"
            // stored, which the exiting card still shows.
            LaunchedEffect(item.displayName) {
                item.displayName?.let {
                    secondItemDisplayName.value = it
                } ?: return@LaunchedEffect
            }
            // The card is visible only while the item has a name. Enter and exit each last 500 ms,
            // growing from or shrinking toward the start edge. clip = false keeps the card's edges
            // undrawn-over while it resizes.
            AnimatedVisibility(
                visible = item.displayName != null,
                enter = fadeIn(animationSpec = tween(500)) + expandHorizontally(
                    expandFrom = Alignment.Start,
                    clip = false,
                    animationSpec = tween(500),
                ),
                exit = fadeOut(animationSpec = tween(500)) + shrinkHorizontally(
                    shrinkTowards = Alignment.Start,
                    clip = false,
                    animationSpec = tween(500),
                ),
            ) {
                // While exiting, item.displayName is already null, so the text falls back to the
                // remembered name. Without that fallback, the card would turn into an empty circle
                // as it animates away.
                CommonAvoidCard(
                    modifier = Modifier.padding(start = 8.dp),
                    darkMode = darkMode,
                    selected = item.isSelected,
                    color = if (item.isSelected) NaviColors.navi_cool else if (darkMode) NaviColors.d_Navi_gray700 else NaviColors.navi_white,
                    iconRes = null,
                    text = item.displayName ?: secondItemDisplayName.value,
                    debounceDuration = debounceDuration,
                    isFullClickable = isFullClickable,
                    onClick = {
                        onClickSecondItem.invoke(item)
                    },
                )
            }

            // This card is never drawn as selected. Its text appears only when optionList is
            // empty; otherwise the text is null and the card becomes an icon-only circle. The
            // explicit contentDescription keeps an accessibility label in both cases.
            if (item.isVisibleUserSetting) {
                CommonAvoidCard(
                    modifier = Modifier.padding(start = 8.dp),
                    darkMode = darkMode,
                    selected = false,
                    color = if (darkMode) NaviColors.d_Navi_gray700 else NaviColors.navi_white,
                    iconRes = if (darkMode) DrawableIds.ic_24_filter_white else DrawableIds.ic_24_filter_off,
                    text = if (item.optionList.isEmpty()) "경로옵션" else null,
                    textStyle = body2Regular.updateSizeToDp(),
                    debounceDuration = debounceDuration,
                    isFullClickable = isFullClickable,
                    contentDescription = "경로옵션 설정",
                    onClick = {
                        onClickUserSetting.invoke(item)
                    },
                )
            }
        }
    }
}

/**
 * CommonAvoidCard draws one card. The contentDescription parameter defaults to text, so text cards
 * are announced by their label unless a caller overrides it.
 */
@Composable
private fun CommonAvoidCard(
    modifier: Modifier = Modifier,
    darkMode: Boolean,
    selected: Boolean,
    color: Color,
    @DrawableRes iconRes: Int?,
    text: String?,
    textStyle: TextStyle = body2Bold.updateSizeToDp(),
    debounceDuration: Long,
    isFullClickable: Boolean,
    contentDescription: String? = text,
    onClick: (() -> Unit)? = null,
) {
    // clearAndSetSemantics drops the semantics of the inner Text and Image, so the card is
    // announced as a single button. A description is set only when it is non-null.
    val editedModifier =
        modifier
            .clearAndSetSemantics {
                role = Role.Button

                contentDescription?.let { editContentDescription ->
                    this@clearAndSetSemantics.contentDescription =
                        editContentDescription
                }
            }
    // A null text marks an icon-only card, which gets a circle. Any card with text gets a pill
    // with a 58 dp corner radius.
    val realShape = if (text == null) {
        CircleShape
    } else {
        RoundedCornerShape(58.dp)
    }

    Card(
        modifier = editedModifier,
        shape = realShape,
        backgroundColor = color,
        border = BorderStroke(
            1.dp,
            if (selected) {
                NaviColors.navi_cool
            } else {
                if (darkMode) {
                    NaviColors.d_Navi_gray700
                } else {
                    NaviColors.navi_white
                }
            },
        ),
    ) {
        // The click modifier goes on the inner Row, and padding follows it, so the padded area is
        // tappable too. A null onClick adds no click handling. Clicks are throttled by
        // debounceDuration and disabled when isFullClickable is false.
        Row(
            modifier =
                Modifier
                    .then(
                        onClick?.let { editOnClick ->
                            Modifier.singleClickable(enabled = isFullClickable, throttleMillis = debounceDuration) { editOnClick.invoke() }
                        } ?: Modifier,
                    ).padding(
                        horizontal = if (text == null) 8.dp else 14.dp,
                        vertical = 8.dp,
                    ),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon's description is null because the card-level semantics already supply the
            // label.
            iconRes?.let { editIconRes ->
                Image(painter = painterResource(editIconRes), contentDescription = null)
            }
            text?.let { editText ->
                Text(
                    text = editText,
                    color = if (selected || darkMode) {
                        NaviColors.navi_white
                    } else {
                        NaviColors.navi_gray700
                    },
                    style = textStyle,
                )
            }
        }
    }
}

/**
 * Both known option types return their displayName. Any other SelectableOption throws
 * NoWhenBranchMatchedException instead of returning a value.
 */
fun SelectableOption.toDisplayName() = if (this is FirstAvoidItem) {
    displayName
} else if (this is SecondAvoidItem) {
    displayName
} else {
    throw NoWhenBranchMatchedException()
}
