package electro.main.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.checkpoint.RegisterCar
import app.click.noRippleSingleClickable
import app.color.black_5
import app.design.DrawableResources
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.primary1
import app.electro.model.RecentSearchEvbeLio
import app.modifier.roundRippleClickable
import app.res.Res

/**
 * Part of the electro main home screen: the recent-destination item, row and register-car banner composables.
 */
@Composable
internal fun ElectroMainRecentDestinationItem(
    modifier: Modifier = Modifier,
    station: RecentSearchEvbeLio?,
    moveToStationDetail: (Int) -> Unit,
) {
    val baseModifier = modifier
        .heightIn(min = 76.dp)
        .padding(horizontal = 18.dp, vertical = 16.dp)

    // An empty slot keeps the same minimum height and padding as a filled one, so both halves of
    // the row stay aligned. It is not clickable.
    if (station == null) {
        // No station: show a centered map placeholder icon
        Box(
            modifier = baseModifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // align(Center) overrides the Box's TopStart alignment for this icon only.
            Image(
                painter = painterResource(Res.drawable.ic_24_map_small_gray),
                contentDescription = "map image",
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center)
            )
        }
    } else {
        // The click handler comes before baseModifier so that the ripple and touch area include
        // the 18dp/16dp padding, not just the text.
        Column(
            modifier = Modifier
                .roundRippleClickable(true) {
                    moveToStationDetail(station.id)
                }
                .then(baseModifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With softWrap = false, a name is wrapped only at explicit line breaks, so a long
            // name stays on one line and is ellipsized. maxLines = 2 only limits names that
            // contain explicit line breaks.
            Text(
                text = station.name,
                color = neutral1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 2,
                style = body1Regular
            )
        }
    }
}

/**
 * Shows two recent destinations side by side. Either one may be null, and a null slot shows the
 * placeholder icon.
 */
@Composable
internal fun ElectroMainRecentDestinationRow(
    firstStation: RecentSearchEvbeLio?,
    secondStation: RecentSearchEvbeLio?,
    moveToStationDetail: (Int) -> Unit = {},
) {
    // IntrinsicSize.Min makes the row as tall as its taller item, so the 1dp divider's
    // fillMaxHeight spans both items instead of depending on the parent's constraints.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both items take weight 1f, so each gets half of the width left after the divider, even
        // when one slot is null.
        ElectroMainRecentDestinationItem(
            modifier = Modifier.weight(1f),
            station = firstStation,
            moveToStationDetail = moveToStationDetail
        )

        Spacer(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(black_5)
        )

        ElectroMainRecentDestinationItem(
            modifier = Modifier.weight(1f),
            station = secondStation,
            moveToStationDetail = moveToStationDetail
        )
    }
}

@Composable
internal fun ElectroMainRegisterCar(registerCar: RegisterCar) {
    // Keyed on registerCar, this lambda keeps the same identity across recompositions and is
    // rebuilt only when registerCar changes.
    val onClick = remember(registerCar) {
        { registerCar.onClick() }
    }

    Row(
        modifier = Modifier
            .padding(start = 20.dp, top = 16.dp)
            .noRippleSingleClickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(Res.drawable.ic_16_info_blue),
            contentDescription = "coupon image",
            modifier = Modifier.size(16.dp)
        )

        Text(
            text = buildAnnotatedString {
                // Each SpanStyle overrides the Text's color and body2Bold for its own span. Only
                // the middle phrase is bold and uses primary1.
                withStyle(
                    SpanStyle(
                        color = neutral2,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                ) {
                    append("차량등록하고, ")
                }
                withStyle(
                    SpanStyle(
                        color = primary1,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append("정기검사 알림")
                }
                withStyle(
                    SpanStyle(
                        color = neutral2,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                ) {
                    append("도 받아보세요.")
                }
            },
            modifier = Modifier.padding(start = 4.dp),
            color = neutral1,
            style = body2Bold
        )

        Image(
            painter = painterResource(DrawableResources.navi_ic_16_arrow_right),
            contentDescription = "arrow image",
            modifier = Modifier
                .padding(start = 1.dp)
                .size(width = 8.dp, height = 16.dp)
        )
    }
}
