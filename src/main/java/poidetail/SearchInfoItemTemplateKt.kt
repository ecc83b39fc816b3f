/*
 * Lays out a place summary as a column of optional title, then symbol with name, then a row of
 * distance and description, and emits caller content after that column. Only the title depends on
 * the search type. The dark flag picks light or dark palette colours for the name and divider and
 * is passed on to the title and description.
 */
package poidetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import drive.viewmodel.StringResources

/**
 * Default composable for most common place info view. Provides composable slot to customize the view
 *
 *      +-----------------------------+
 *      | +-------------------------+ |
 *      | |            TITLE        | |
 *      | +-------------------------+ |
 *      | +-------------------------+ |
 *      | | (SYMBOL) NAME           | |
 *      | +-------------------------+ |
 *      | +-------------------------+ |
 *      | |   DISTANCE   DESC.      | |
 *      | +-------------------------+ |
 *      +-----------------------------+
 *      +-----------------------------+
 *      |            CONTENT          |
 *      +-----------------------------+
 *
 * @param modifier modifier
 * @param title see [SearchTitleType]
 * @param name poi name
 * @param symbol symbol
 * @param distance distance
 * @param desc place desc
 * @param dark dark mode
 * @param content additional content, emitted after the info column
 */
@Composable
public fun SearchInfoItemTemplate(
    modifier: Modifier = Modifier,
    title: SearchTitleType,
    name: String,
    symbol: PoiSymbol,
    distance: Distance2,
    desc: PlaceDesc,
    dark: Boolean,
    content: @Composable () -> Unit = {},
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        drawPoiDetailTitle(title, dark)

        PoiDetailName(
            symbol = symbol,
            name = name,
            maxLines = 2,
            color = if (dark) DesignColorPalette.neutral1Dark else DesignColorPalette.neutral1
        )

        Spacer(modifier = Modifier.height(4.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            PoiDetailDistance(distance = distance)

            // The divider is drawn only when there is a description to separate from the distance.
            // It is a 1 by 12 dp line with 6 dp on each side, so it takes 13 dp of row width, and
            // only the inner 1 dp is coloured because the background comes after the padding.
            if (desc != PlaceDesc.None) {
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 6.dp)
                        .height(12.dp)
                        .width(1.dp)
                        .background(color = if (dark) DesignColorPalette.neutral5Dark else DesignColorPalette.neutral5)
                )
            }

            // weight(1F) gives the description all the row width left after the distance and
            // divider.
            PoiDetailPlaceDesc(
                modifier = Modifier.weight(1F),
                desc = desc,
                isDark = dark
            )
        }
    }

    // Because this call sits outside the Column, the content becomes a sibling of the column in
    // the caller's parent layout rather than a child of it: below it in a parent Column, beside it
    // in a Row.
    content()
}

@Composable
private fun drawPoiDetailTitle(
    title: SearchTitleType,
    dark: Boolean
) {

    // No title is shown for the plain "around" search
    val text = when (title) {
        is SearchTitleType.Around -> null
        is SearchTitleType.AroundDestination -> stringResource(StringResources.search_title_dest)
        is SearchTitleType.Route -> stringResource(StringResources.search_title_route)
    }

    // The title and its 10 dp gap are emitted together, so an Around search leaves no empty space
    // above the name.
    if (text != null) {
        PoiDetailTitle(
            title = text,
            isDarkMode = dark
        )

        Spacer(modifier = Modifier.height(10.dp))
    }
}
