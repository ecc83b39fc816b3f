/*
 * Draws one electric-charging place as a search-result row. The background color depends on
 * selection and dark mode, and a column shows the name, distance and favorite count, address,
 * connectors, charger availability and tags. An action button sits over the top-right corner of
 * that column. All colors are chosen once from isDark and isSelected and then passed to the child
 * composables. Tapping the row passes the whole PoiDetailElectronic to onClickItem, and the button
 * passes it to onClickDestination or onClickVia depending on btnType.
 */
package poi.detail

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
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.neutral5 as Neutral5
import app.design.typography.neutral5_dark as Neutral5_dark
import app.design.typography.primary2 as Primary2
import app.design.typography.primary2_dark as Primary2_dark
import app.design.typography.primary3 as Primary3
import app.design.typography.primary3_dark as Primary3_dark
import app.design.typography.primary6 as Primary6
import app.design.typography.primary6_dark as Primary6_dark
import app.drive.theme.NaviDesignTheme
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.search.state.SearchItem
import poidetail.PoiDetailAddress
import poidetail.PoiDetailDistanceListItem
import poidetail.PoiDetailElectronicCharger
import poidetail.PoiDetailElectronicConnector
import poidetail.PoiDetailFavoriteListItem
import poidetail.PoiDetailListItemBtn
import poidetail.PoiDetailName
import poidetail.PoiDetailTag
import poidetail.PoiSymbol
import ui.vectorres.StringResources

/**
 * isSelected changes only the background and the name's own styling; isDark picks the dark or
 * light variant of every color and is also passed down to each child.
 */
@Composable
fun PoiDetailElectronicListItemContent(
    poiDetail: PoiDetailElectronic,
    isSelected: Boolean,
    btnType: SearchItem.ButtonType,
    isDark: Boolean,
    onClickItem: (PoiDetail) -> Unit,
    onClickDestination: (PoiDetail) -> Unit,
    onClickVia: (PoiDetail) -> Unit,
) {
    // The four cases: selected and dark gives Primary6_dark, selected and light gives Primary6,
    // unselected and dark gives Primary2_dark, and unselected and light gives Primary2.
    val backgroundColor = if (isSelected) {
        if (isDark) {
            Primary6_dark
        } else {
            Primary6
        }
    } else {
        if (isDark) {
            Primary2_dark
        } else {
            Primary2
        }
    }

    // Used only for the name, whatever the selection state.
    val secondColor = if (isDark) {
        Primary3_dark
    } else {
        Primary3
    }

    // Paints only the thin divider between distance and favorite count.
    val lineColor = if (isDark) {
        Neutral5_dark
    } else {
        Neutral5
    }

    // background comes before padding, so the color fills the whole row including the 16dp/20dp
    // inset. clickable comes after padding, so only the inset content area reacts to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = backgroundColor)
            .padding(horizontal = 16.dp, vertical = 20.dp)
            .clickable {
                onClickItem(poiDetail)
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The Box stacks this column and the button without reserving space between them. The
            // fixed end padding keeps a long name, up to two lines, from running under the button.
            PoiDetailName(
                modifier = Modifier.padding(end = 76.dp), // 항상 버튼이 나와 제목 길이 조정
                symbol = PoiSymbol.create(poiDetail.symbol, PoiDetailElectronic::class),
                name = poiDetail.poi.name,
                maxLines = 2,
                isSelected = isSelected,
                color = secondColor
            )

            Spacer(modifier = Modifier.height(4.dp))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                PoiDetailDistanceListItem(
                    distance = poiDetail.distanceFromCurrent,
                    dark = isDark
                )

                // This spacer is a vertical divider. Padding is applied first, so only the 1dp by
                // 12dp strip gets lineColor, with 4dp of clear space on each side.
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .height(12.dp)
                        .width(1.dp)
                        .background(
                            color = lineColor,
                        )
                )

                PoiDetailFavoriteListItem(
                    favorCount = poiDetail.favoriteCount,
                    dark = isDark
                )
            }

            Spacer(modifier = Modifier.height(2.dp))

            PoiDetailAddress(
                address = poiDetail.poi.address,
                isDarkMode = isDark
            )

            Spacer(modifier = Modifier.height(2.dp))

            PoiDetailElectronicConnector(
                opName = poiDetail.opName,
                connectorList = poiDetail.connectorList,
                isDarkMode = isDark
            )

            Spacer(modifier = Modifier.height(2.dp))

            // Rapid and slow chargers are passed as separate available/total pairs, together with
            // the time the counts were updated.
            PoiDetailElectronicCharger(
                availRapid = poiDetail.rapidAvailable,
                totRapid = poiDetail.rapidTotal,
                availSlow = poiDetail.slowAvailable,
                totSlow = poiDetail.slowTotal,
                updateTime = poiDetail.updateTime,
                isDarkMode = isDark
            )

            Spacer(modifier = Modifier.height(10.dp))

            PoiDetailTag(
                tagList = poiDetail.tagList,
                isDarkMode = isDark
            )
        }

        // Aligned TopEnd inside the Box, so it overlaps the column's top-right corner rather than
        // taking its own row.
        PoiDetailListItemBtn(
            modifier = Modifier.align(Alignment.TopEnd),
            text = stringResource(
                if (btnType == SearchItem.ButtonType.Destination) {
                    StringResources.search_btn_dest
                } else {
                    StringResources.search_btn_via
                }
            )
        ) {
            // Label and action use the same test, so they always agree: Destination calls
            // onClickDestination, and every other btnType calls onClickVia.
            if (btnType == SearchItem.ButtonType.Destination) {
                onClickDestination(poiDetail)
            } else {
                onClickVia(poiDetail)
            }
        }
    }
}

/**
 * Renders sample rows inside NaviDesignTheme so the theme's colors and typography apply in the
 * preview.
 */
@Preview
@Composable
fun PoiDetailElectronicListItemContentPreview() {
    NaviDesignTheme {
        ElectronicListItemPreviews.lambda1()
    }
}
