package bratavio

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption2Regular
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import currency.toKoreanWonString
import poidetail.BrataVio.Fare
import vertical.common.compose.singleClickable

// Fare card of the charging station detail: per-charger fares, the normal price guide and a notice.
@Composable
private fun ElectroPrice(
    chargers: List<Fare>?,
    price: Float?,
    normalPrice: String?,
    onClick: () -> Unit,
) {
    Text(
        text = stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_electro_fare),
        modifier =
            Modifier.fillMaxWidth()
                .padding(horizontal = 20.dp),
        style = body1Bold,
    )
    Spacer(modifier = Modifier.height(12.dp))
    Surface(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
        shape = RoundedCornerShape(8.dp),
        color = DesignColorPalette.bg2,
        border =
            BorderStroke(
                width = 1.dp,
                color = DesignColorPalette.neutral6,
            ),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // When chargers is null, the whole per-charger block is hidden, including its
            // clickable header. An empty list still shows the header but no rows.
            if (chargers != null) {
                Row(
                    modifier = Modifier.singleClickable(onClick = onClick),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val electroTitleDescription = stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_electro_t_price_title)
                    // With weight(1f, fill = false), both texts share only the space left after
                    // the unweighted icon is measured. A long title or price then wraps or shrinks
                    // instead of pushing the icon out of the row.
                    Text(
                        text = electroTitleDescription,
                        modifier = Modifier.weight(1f, fill = false),
                        style = body2Bold,
                    )
                    // The surcharge price shows only when it is positive, and toInt() truncates
                    // it, so 12.9 is shown as 12.
                    if (price != null && price > 0F) {
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_electro_t_price, price.toInt()),
                            modifier = Modifier.weight(1f, fill = false),
                            color = DesignColorPalette.primary1,
                            style = body2Bold,
                        )
                    }
                    // The icon reuses the title string as its content description.
                    Icon(
                        painter = painterResource(DrawableIds.navi_ic_16_info),
                        contentDescription = electroTitleDescription,
                        modifier = Modifier.padding(start = 4.dp),
                    )
                }

                Spacer(modifier = Modifier.height(7.dp))
                // Rows get 4 dp of bottom spacing, except the last, so the block ends flush with
                // whatever follows.
                chargers.forEachIndexed { index, element ->
                    Row(
                        modifier = Modifier.padding(bottom = if (index != chargers.size - 1) 4.dp else 0.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = element.name,
                            color = DesignColorPalette.neutral2,
                            style = body2Regular,
                        )
                        Spacer(modifier = Modifier.width(3.dp))
                        Text(
                            text =
                                element.unitPrice
                                    .toKoreanWonString(LocalContext.current)
                                    .toString(),
                            color = DesignColorPalette.neutral2,
                            style = body2Bold,
                        )
                    }
                }
            }

            // The divider appears only when both the charger block and the normal price guide are
            // shown.
            if (chargers != null && !normalPrice.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(12.dp))
                Spacer(
                    modifier =
                        Modifier.height(1.dp).fillMaxWidth()
                            .background(DesignColorPalette.neutral6),
                )
                Spacer(modifier = Modifier.height(12.dp))
            }

            // Only null or empty hides the guide, so a blank string still renders a title with
            // empty text.
            if (!normalPrice.isNullOrEmpty()) {
                Text(
                    text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_electro_normal_price_title),
                    style = body2Bold,
                )
                Spacer(modifier = Modifier.height(7.dp))
                Text(
                    text = normalPrice,
                    color = DesignColorPalette.neutral2,
                    style = body2Regular,
                )
            }

            // The notice is always shown, even if both sections above are hidden. In that case its
            // 12 dp top padding adds to the column's 20 dp padding.
            Text(
                text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_electro_price_notice),
                modifier = Modifier.padding(top = 12.dp),
                color = DesignColorPalette.neutral2,
                style = caption2Regular,
            )
        }
    }
}
