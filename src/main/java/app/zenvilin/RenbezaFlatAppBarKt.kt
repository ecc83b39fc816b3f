/*
 * Provides a flat app bar in two overloads, both handing off to RenbezaAppBar with the fixed
 * default height, the default content padding when padding is null, and RectangleShape when shape
 * is null. The first overload builds its own row from an optional navigation icon, an optional
 * one-line title, a flexible gap and a group of trailing actions. The second passes the caller's
 * row content through unchanged. The previews put the bar in a Column and, inside ForceRtl, as the
 * appBar of RenbezaShowBox above a scrolling list of cards.
 */
package app.zenvilin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import unnamed.RenbezaTheme
import unnamed.ThemeTokens

/**
 * Stacks both overloads so their layouts can be compared: the first with a title and one action,
 * the second with a bare icon as its whole content.
 */
@Composable
fun RenbezaAppBarFlatPreview() {
    RenbezaTheme {
        Column {
            RenbezaFlatAppBar(title = "Appbar", actions = {
                IconButton(onClick = {}) {
                    Icon(Icons.Default.ThumbUp, contentDescription = null)
                }
            })
            // This trailing lambda resolves to the content overload, since that is the only
            // overload whose last parameter is a composable lambda; the first overload ends with
            // shape.
            RenbezaFlatAppBar {
                IconButton(onClick = {}) {
                    Icon(Icons.Default.ThumbUp, contentDescription = null)
                }
            }
        }
    }
}

/**
 * Default colours are read from ThemeTokens, so they resolve from whatever theme surrounds the
 * call.
 */
@Composable
fun RenbezaFlatAppBar(
    modifier: Modifier = Modifier,
    navigationIcon: @Composable (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    title: String? = null,
    backgroundColor: Color = ThemeTokens.colors.primary2,
    contentColor: Color = ThemeTokens.colors.neutral1,
    contentPadding: PaddingValues? = RenbezaAppBarDefaults.contentPadding,
    shape: Shape? = null
) {
    // Height always comes from RenbezaAppBarDefaults; neither overload lets callers change it.
    RenbezaAppBar(
        modifier = modifier,
        containerColor = backgroundColor,
        contentColor = contentColor,
        contentPadding = contentPadding ?: RenbezaAppBarDefaults.contentPadding,
        appBarHeight = RenbezaAppBarDefaults.appBarHeight,
        shape = shape ?: RectangleShape,
    ) {
        // Sets the leading gap: 20dp after a navigation icon, or 12dp from the padded edge when
        // there is none.
        if (navigationIcon != null) {
            navigationIcon()
            Spacer(modifier = Modifier.width(20.dp))
        } else {
            Spacer(modifier = Modifier.width(12.dp))
        }
        // A null title adds nothing, and the actions still sit at the end; a long title is cut to
        // one line ending in an ellipsis.
        if (title != null) {
            Text(
                text = title,
                color = contentColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The weighted spacer takes whatever width the unweighted children leave, which pushes the
        // actions group to the end edge; weight is available because the content lambda runs in a
        // RowScope.
        Spacer(modifier = Modifier.weight(1f))

        // Keeps all actions together as one child, vertically centred, so the spacer above treats
        // them as a single block.
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            actions()
        }
    }
}

/**
 * Leaves the whole row to the caller: no spacers or title are added, but the colour, padding,
 * shape and height rules match the first overload.
 */
@Composable
fun RenbezaFlatAppBar(
    modifier: Modifier = Modifier,
    backgroundColor: Color = ThemeTokens.colors.primary2,
    contentColor: Color = ThemeTokens.colors.neutral1,
    contentPadding: PaddingValues? = RenbezaAppBarDefaults.contentPadding,
    shape: Shape? = null,
    content: @Composable RowScope.() -> Unit
) {
    // The wrapper lambda calls content inside the RowScope that RenbezaAppBar provides.
    RenbezaAppBar(
        modifier = modifier,
        containerColor = backgroundColor,
        contentColor = contentColor,
        contentPadding = contentPadding ?: RenbezaAppBarDefaults.contentPadding,
        appBarHeight = RenbezaAppBarDefaults.appBarHeight,
        shape = shape ?: RectangleShape,
        content = { content() }
    )
}

/**
 * Shows the bar with a title and one action above a list of 20 cards.
 */
@Preview
@Composable
private fun ScrollPreview() {
    RenbezaTheme() {
        ForceRtl {
            RenbezaShowBox(
                appBar = {
                    RenbezaFlatAppBar(title = "Appbar", actions = {
                        IconButton(onClick = {}) {
                            Icon(Icons.Default.ThumbUp, contentDescription = null)
                        }
                    })
                }) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The item index it labels the cards Card 0 through Card 19.
                    items(20) {
                        Card {
                            Text(text = "Card $it", modifier = Modifier.padding(16.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Same list as ScrollPreview, but with a title only; actions keeps its empty default, so the
 * trailing row has no children.
 */
@Preview
@Composable
private fun ScrollPreview2() {
    RenbezaTheme() {
        ForceRtl {
            RenbezaShowBox(
                appBar = {
                    RenbezaFlatAppBar(title = "Appbar")
                }) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    items(20) {
                        Card {
                            Text(text = "Card $it", modifier = Modifier.padding(16.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Same as ScrollPreview2, except that it passes RenbezaShowBox a scaffold state from
 * rememberScaffoldState, which is kept across recompositions of this preview.
 */
@Preview
@Composable
private fun ScrollPreview3() {
    RenbezaTheme() {
        ForceRtl {
            RenbezaShowBox(
                scaffoldState = rememberScaffoldState(),
                appBar = {
                    RenbezaFlatAppBar(title = "Appbar")
                }) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    items(20) {
                        Card {
                            Text(text = "Card $it", modifier = Modifier.padding(16.dp))
                        }
                    }
                }
            }
        }
    }
}
