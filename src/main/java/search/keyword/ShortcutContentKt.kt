/*
 * Draws a search screen's shortcut strip: a 48dp row with home, work and my-place buttons on the
 * left, a tappable address label with an inline arrow on the right, and a full-width divider
 * underneath. The composable holds no state of its own. It reads everything from the given
 * ShortcutState and reports each tap through one of the four callbacks. A missing home or work
 * place, or a false hasMyPlace, switches that button to a disabled icon and neutral3 text, but its
 * click handler is still attached. The preview renders the strip inside TDesignTheme with
 * ShortcutState.EMPTY and no-op callbacks.
 */
package search.keyword

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.typography.TDesignTheme
import app.design.typography.neutral3
import app.design.typography.neutral6
import app.place.PlaceInfo
import app.res2.StringIds
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import compose.extension.singleClickable
import ui.compose.screen.BtnWithIcon

@Composable
@Preview
fun InputTabPreview() {
    TDesignTheme { ShortcutContent(SearchViewModel.ShortcutState.EMPTY, {}, {}, {}, {}) }
}

/**
 * Stateless: it redraws whenever the caller passes a new shortCutState, and it leaves every
 * decision about what a tap does to the caller.
 */
@Composable
fun ShortcutContent(
    shortCutState: SearchViewModel.ShortcutState,
    onClickHome: (home: PlaceInfo?) -> Unit,
    onClickWork: (work: PlaceInfo?) -> Unit,
    onClickMyPlace: () -> Unit,
    onClickBtnAddr: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .height(48.dp)
                .padding(start = 8.dp, end = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the button group all the width left over after the address label is
            // measured at its wrapped size, so the label sits at the right edge and the buttons
            // pack to the start.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The home tap passes shortCutState.home even when it is null. A null value only
                // changes the icon and text color, so the caller must handle the empty case, for
                // example by asking the user to set a home place.
                BtnWithIcon(
                    Modifier
                        .singleClickable {
                            onClickHome(shortCutState.home)
                        }
                        .padding(8.dp)
                        .align(Alignment.CenterVertically),
                    icon = if (shortCutState.home == null) DrawableIds.ic_16_home_disabled else DrawableIds.ic_16_home,
                    text = @Composable {
                        Text(
                            text = stringResource(StringIds.txt_home),
                            modifier = Modifier.padding(start = 4.dp),
                            color = if (shortCutState.home == null) neutral3 else MaterialTheme.colors.onBackground,
                            fontSize = 14.sp
                        )
                    }
                )

                // Works the same way as home, using the work slot: a null work gives the disabled
                // look and is still passed to onClickWork.
                BtnWithIcon(
                    Modifier
                        .singleClickable {
                            onClickWork(shortCutState.work)
                        }
                        .padding(8.dp)
                        .align(Alignment.CenterVertically),
                    icon = if (shortCutState.work == null) DrawableIds.ic_16_work_disabled else DrawableIds.ic_16_work,
                    text = @Composable {
                        Text(
                            text = stringResource(StringIds.label_work),
                            modifier = Modifier.padding(start = 4.dp),
                            color = if (shortCutState.work == null) neutral3 else MaterialTheme.colors.onBackground,
                            fontSize = 14.sp
                        )
                    }
                )

                // Unlike home and work, this button is driven by the boolean hasMyPlace, and its
                // callback takes no argument. The true branch comes first here, but the meaning
                // matches the other two buttons.
                BtnWithIcon(
                    Modifier
                        .singleClickable {
                            onClickMyPlace()
                        }
                        .padding(8.dp)
                        .align(Alignment.CenterVertically),
                    icon = if(shortCutState.hasMyPlace) DrawableIds.ic_16_myplace else DrawableIds.ic_16_myplace_disabled,
                    text = @Composable {
                        Text(
                            text = stringResource(StringResourceIds.tab_place),
                            modifier = Modifier.padding(start = 4.dp),
                            color = if (shortCutState.hasMyPlace) MaterialTheme.colors.onBackground else neutral3,
                            fontSize = 14.sp
                        )
                    }
                )
            }

            // Address label followed by an inline icon placeholder
            val imageId = "img_title"
            // The inline content key appended after the label must equal the key in inlineContent
            // below; otherwise the arrow has no content to draw.
            val text = buildAnnotatedString {
                append(stringResource(StringResourceIds.search_category_address))
                appendInlineContent(imageId)
            }
            // The Placeholder reserves an 8 by 16 sp slot in the text layout, so the arrow grows
            // with the user's font scale. The Image is drawn inside that slot.
            val inlineContent = mutableMapOf(
                imageId to
                    InlineTextContent(
                        Placeholder(
                            width = 8.sp,
                            height = 16.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                        )
                    ) {
                        // The arrow is decorative, so it has no content description; accessibility
                        // services read only the label text.
                        Image(
                            painter = painterResource(DrawableIds.ic_16_arrow),
                            contentDescription = null,
                            modifier = Modifier.padding(top = 2.dp),
                        )
                    }
            )

            // maxLines = 1 keeps the label inside the 48dp row. clickable comes before padding, so
            // the padding is part of the touch area. The Button role makes accessibility services
            // announce the label as a button. This label uses plain clickable, not the
            // singleClickable used by the buttons.
            Text(
                text = text, inlineContent = inlineContent, maxLines = 1,
                fontSize = 14.sp, modifier = Modifier.wrapContentSize().clickable(onClick = {onClickBtnAddr()})
                    .padding(8.dp)
                    .align(Alignment.CenterVertically)
                    .semantics { role = Role.Button },
            )
        }
        // A 1dp line across the full width separates the strip from the content below it.
        Divider(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth(),
            color = neutral6,
        )
    }
}
