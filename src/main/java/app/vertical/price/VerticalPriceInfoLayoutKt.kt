/*
 * Renders price notes for one or more vertical price entries as a Compose block.
 * VerticalPriceInfoLayout first gathers every entry's info strings only to decide whether anything
 * should appear at all. It then draws an icon-and-title row above a shaded rounded panel and calls
 * VerticalPriceInfo once per entry, in list order. VerticalPriceInfo stacks that entry's strings
 * and, when more than one entry is shown, prefixes the first string with the bold name of the
 * entry's vertical code.
 */
package app.vertical.price

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.price.VerticalPriceInfo
import app.verticalcode.toName

/**
 * Draws one entry's strings top to bottom with its own 8dp bottom padding; an entry whose info
 * list is empty still emits that empty padded column.
 */
@Composable
fun VerticalPriceInfo(showCode: Boolean, priceInfo: VerticalPriceInfo) {
    Column(
        modifier = Modifier.padding(bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        priceInfo.info.forEachIndexed { index, info ->
            if (index != 0) {
                // The spacer goes only before the second and later strings, so there is no gap
                // above the first string or below the last one.
                Spacer(Modifier.size(8.dp))
            }

            // Only the first string is built as an annotated string, so the optional bold code
            // name and the normal text sit in one Text on the same line.
            if (index == 0) {
                val text = buildAnnotatedString {
                    if (showCode) {
                        withStyle(
                            SpanStyle(
                                color = DesignColorPalette.neutral2,
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            // The trailing space separates the name from the text: a name "A" and
                            // info "B" render as "A B", with only "A" bold.
                            append(toName(priceInfo.verticalCode) + " ")
                        }
                    }
                    withStyle(
                        SpanStyle(
                            color = DesignColorPalette.neutral2,
                            fontWeight = FontWeight.Normal
                        )
                    ) {
                        append(info)
                    }
                }
                Text(
                    text = text,
                    color = DesignColorPalette.neutral2,
                    style = body2Regular
                )
            } else {
                Text(
                    text = info,
                    color = DesignColorPalette.neutral2,
                    style = body2Regular
                )
            }
        }
    }
}

/**
 * Returns before emitting any UI when infos is empty or every entry's info list is empty; for
 * example, two entries with empty lists show nothing.
 */
@Composable
fun VerticalPriceInfoLayout(infos: List<VerticalPriceInfo>) {
    // This list is read only for its size in the check below.
    val infoList = mutableListOf<String>()
    infos.forEach {
        infoList.addAll(it.info)
    }

    if (infoList.size <= 0) return

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // info title
        Row(
            modifier = Modifier.padding(bottom = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // icon
            Image(
                painter = painterResource(id = DrawableIds.navi_ic_16_info),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically)
            )

            // Keeps a 6dp gap between the 16dp icon and the title, which takes the remaining width
            // through its weight.
            Spacer(modifier = Modifier.width(6.dp))

            // title
            Text(
                text = stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_price_content_info_title),
                modifier = Modifier.weight(1f),
                color = DesignColorPalette.neutral2,
                style = body2Regular
            )
        }

        // info list
        val showCode = infos.size > 1
        // The bottom padding is 2dp while the top is 10dp, because each entry adds 8dp of bottom
        // padding, which brings the visible bottom gap to 10dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(2.dp))
                .background(DesignColorPalette.bg2)
                .padding(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 2.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // showCode depends on the entry count, not on content, so it stays true with two
            // entries even when one of them has no strings.
            infos.forEach {
                VerticalPriceInfo(showCode = showCode, priceInfo = it)
            }
        }
    }
}
