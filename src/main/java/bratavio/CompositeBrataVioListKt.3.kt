package bratavio

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.design.typography.DesignColorPalette
import app.design.typography.body2Bold
import app.design.typography.body2Regular

import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds

import app.operating.ChargerDetails

import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.compositePoiTween

import app.di.modules2.CompositeStringIds
import app.di.modules2.ElectroDrawableIds

import vertical.common.compose.singleClickable

// Groups the chargers two per row; the last charger is paired with the pending one or stands alone.
// Only the first visibleRowCount rows are shown.
@Composable
private fun ElectroChargerRowTable(chargers: List<ChargerDetails.ChargerItem>, visibleRowCount: Int) {
    // Five chargers give rows (1,2), (3,4), (5,null); four give (1,2), (3,4); an empty list gives
    // no rows.
    val rows = ArrayList<Pair<ChargerDetails.ChargerItem, ChargerDetails.ChargerItem?>>()
    var pending: ChargerDetails.ChargerItem? = null
    chargers.forEachIndexed { index, charger ->
        if (index != chargers.lastIndex) {
            if (index % 2 == 0) {
                pending = charger
            } else {
                // Odd indices always follow an even one, so pending is set here; clearing it keeps
                // a consumed charger out of the last row.
                pending?.let { rows.add(Pair(it, charger)) }
                pending = null
            }
        } else {
            // Copied to a local because pending is a var captured by the lambda, which Kotlin
            // cannot smart-cast to non-null.
            val first = pending
            if (first != null) {
                rows.add(Pair(first, charger))
            } else {
                rows.add(Pair(charger, null))
            }
        }
    }
    // Every row is composed, and rows past visibleRowCount are only hidden, so changing the count
    // animates rows in and out rather than adding them.
    rows.forEachIndexed { index, pair ->
        AnimatedVisibility(
            visible = index < visibleRowCount,
            enter = fadeIn(compositePoiTween()) + expandVertically(compositePoiTween()),
            exit = fadeOut(compositePoiTween()) + shrinkVertically(compositePoiTween()),
        ) {
            renderChargerRowPair(pair)
        }
    }
}

@Composable
private fun ElectroLiveStationBanner(onClick: () -> Unit) {
    // Padding comes before background, border and click, so the 20dp acts as an outer margin that
    // is neither drawn nor clickable.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .background(DesignColorPalette.primary6, RoundedCornerShape(8.dp))
            .border(
                width = 1.dp,
                color = DesignColorPalette.primary1_2,
                shape = RoundedCornerShape(8.dp),
            )
            .singleClickable { onClick() },
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(ElectroDrawableIds.navi_img_electro_live_station),
                modifier = Modifier.width(77.dp).height(56.dp).padding(end = 6.dp),
                contentDescription = stringResource(
                    CompositeStringIds.composite_content_description_electro_live,
                ),
            )
            Column(
                Modifier.wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    Modifier.fillMaxWidth().padding(bottom = 1.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(
                            NaviVerticalStringIds.navi_vertical_composite_poi_electro_live_station_title,
                        ),
                        style = body2Bold,
                        color = DesignColorPalette.primary1,
                    )
                    // The arrow has no description since the whole banner is the click target and
                    // the image above already describes it.
                    Image(
                        painter = painterResource(DrawableIds.navi_ic_16_arrow_right_blue),
                        modifier = Modifier.padding(start = 3.dp),
                        contentDescription = null,
                    )
                }
                Text(
                    text = stringResource(
                        NaviVerticalStringIds.navi_vertical_composite_poi_electro_live_station_contents,
                    ),
                    style = body2Regular,
                    color = DesignColorPalette.neutral2,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
