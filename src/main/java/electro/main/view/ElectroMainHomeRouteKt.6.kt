package electro.main.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import app.checkpoint.PageType
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.electro.model.BookmarkEvbeLio
import app.resources6.DrawableResources
import app.resources6.StringIds
import app.toast.roundRippleClickable
import app.toast.toTextDp

/**
 * Station info composable, which draws the favorite icon and the charger
 * availability bar for a home or work bookmark, or a register prompt when no
 * station is set.
 */
@Composable
fun ElectroMainStationInfo(
    modifier: Modifier,
    isHome: Boolean,
    bookmark: BookmarkEvbeLio?,
    moveToHomeWorkRegister: (PageType) -> Unit,
    moveToStationDetail: (stationId: Int) -> Unit,
) {
    val icon = if (isHome) DrawableResources.ic_24_favorite_home
    else DrawableResources.ic_24_favorite_work

    val textRes = if (isHome) StringIds.electro_main_station_home
    else StringIds.electro_main_station_work

    // The branch depends on the charger availability, not on whether a bookmark exists. A bookmark
    // whose station has no availability data still opens the register page.
    val stateModifier = if (bookmark?.station?.chargerAvailable == null) {
        val pageType = if (isHome) PageType.REGISTER_HOME else PageType.REGISTER_WORK
        modifier
            .fillMaxSize()
            .roundRippleClickable(friendly = true) { moveToHomeWorkRegister(pageType) }
    } else {
        // This is reached only when bookmark, station and chargerAvailable are all non-null, so
        // the smart cast allows direct access. The id is read here, before the click lambda
        // captures it.
        val id = bookmark.station.id
        modifier
            .fillMaxSize()
            .roundRippleClickable(friendly = true) { moveToStationDetail(id) }
    }

    ConstraintLayout(
        modifier = stateModifier
    ) {
        val (refImage, refText, refChargerState, refSpacer) = createRefs()

        // Image, spacer and charger row form a packed vertical chain, so the three stay together
        // and are centred as a block. The label text is outside the chain and follows the image.
        createVerticalChain(
            refImage, refSpacer, refChargerState,
            chainStyle = ChainStyle.Packed
        )

        Image(
            modifier = Modifier
                .size(24.dp)
                .constrainAs(refImage) {
                    // This lines up the icon's left edge with the left edge of the charger bar
                    // below it.
                    start.linkTo(refChargerState.start)
                    bottom.linkTo(refSpacer.top)
                },
            painter = painterResource(icon),
            contentDescription = "favorite image",
        )

        Text(
            modifier = Modifier
                .constrainAs(refText) {
                    // The label has no vertical link of its own. It tracks the icon's centre.
                    centerVerticallyTo(refImage)
                    start.linkTo(refImage.end, margin = 8.dp)
                },
            text = stringResource(textRes),
            color = DesignColorPalette.neutral1,
            style = body1Bold.copy(fontSize = toTextDp(16))
        )

        // This spacer is the fixed 8dp gap inside the chain. Both of its ends are linked so the
        // chain stays continuous.
        Spacer(
            modifier = Modifier
                .constrainAs(refSpacer) {
                    top.linkTo(refImage.bottom)
                    bottom.linkTo(refChargerState.top)
                }
                .height(8.dp)
        )

        Row(
            modifier = Modifier
                .constrainAs(refChargerState) {
                    top.linkTo(refSpacer.bottom)
                }
                .background(
                    color = DesignColorPalette.bg,
                    shape = RoundedCornerShape(12.dp)
                )
                .height(26.dp)
                .padding(bottom = 1.dp)
                .wrapContentWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This repeats the null check used for the click target, so the add placeholder always
            // appears together with the register action.
            val chargerAvailable = bookmark?.station?.chargerAvailable
            if (chargerAvailable == null) {
                // With wrapContentWidth on the row, an empty bar would have no width. The fixed
                // 108dp gives the placeholder a visible size.
                Box(
                    modifier = Modifier
                        .width(108.dp)
                        .background(color = DesignColorPalette.bg2),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Image(
                        modifier = Modifier
                            .size(16.dp)
                            .align(Alignment.Center),
                        contentDescription = "add image",
                        painter = painterResource(id = DrawableResources.ic_16_add)
                    )
                }
            } else {
                // The slow count combines slow and destination chargers. For example, 2 + 1 shows
                // 3 in primary1, while 0 + 0 shows 0 in neutral3.
                val ready = chargerAvailable.slow.ready + chargerAvailable.destinationCharger.ready
                val color = if (ready > 0) {
                    DesignColorPalette.primary1
                } else {
                    DesignColorPalette.neutral3
                }

                // The label prefix is always neutral2, and only the number takes the availability
                // colour. Span colours take precedence over the Text colour.
                val readyText = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = DesignColorPalette.neutral2,
                            fontSize = toTextDp(14),
                        ),
                    ) {
                        append("완속 ")
                    }
                    withStyle(
                        style = SpanStyle(
                            color = color,
                            fontSize = toTextDp(14),
                        ),
                    ) {
                        append(ready.toString())
                    }
                }

                // The outer padding is 10dp and the inner padding is 4dp. The rapid text mirrors
                // this on the other side of the divider.
                Text(
                    modifier = Modifier.padding(start = 10.dp, end = 4.dp),
                    text = readyText,
                    color = color,
                    maxLines = 1,
                    style = body2Regular
                )

                // This is a 1×13dp divider between the slow and rapid counts.
                Spacer(
                    modifier = Modifier
                        .size(width = 1.dp, height = 13.dp)
                        .background(color = DesignColorPalette.neutral5)
                )

                // The rapid count combines rapid and superCharger counts, using the same colour
                // rule as the slow count.
                val rapidReady = chargerAvailable.rapid.ready + chargerAvailable.superCharger.ready
                val rapidReadyColor = if (rapidReady > 0) {
                    DesignColorPalette.primary1
                } else {
                    DesignColorPalette.neutral3
                }

                val rapidReadyText = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = DesignColorPalette.neutral2,
                            fontSize = toTextDp(14),
                        ),
                    ) {
                        append("급속 ")
                    }
                    withStyle(
                        style = SpanStyle(
                            color = rapidReadyColor,
                            fontSize = toTextDp(14),
                        ),
                    ) {
                        append(rapidReady.toString())
                    }
                }

                Text(
                    modifier = Modifier.padding(start = 4.dp, end = 10.dp),
                    text = rapidReadyText,
                    color = rapidReadyColor,
                    maxLines = 1,
                    style = body2Regular
                )
            }
        }
    }
}
